package nectarine.data.chitchat.config;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide state shared between screens and services.
 */
public class TabState {
    public static boolean keyboardShown;
    public static boolean inForeground;
    // Days (yyyy-MM-dd) on which the daily sign-in has run
    public static Map<String, String> visitedDays = new HashMap<>();
    public static int currentTab;
    public static boolean started;
    public static boolean busy;
    // Weight of the simulated calls, stored as "SimulationWeight"
    public static int weight;
}
