package nectarine.data.chitchat.config;

import java.util.Random;

public class RandomUtils {
    private static Random random = new Random();

    /**
     * A random int from min (inclusive) to max (exclusive).
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
