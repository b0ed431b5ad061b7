package nectarine.data.chitchat.ui.entity;

import java.util.Random;

/**
 * Profile details made up for an anchor and kept per anchor.
 * The code shows no job or hobby texts, so they stay blank.
 */
public class UserInfoEntity {
    private String job;
    private String hobby;
    private int weight;

    public String getHobby() {
        return hobby;
    }

    public String getJob() {
        return job;
    }

    public int getWeight() {
        return weight;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public UserInfoEntity initData() {
        job = "";
        hobby = "";
        weight = 45 + new Random().nextInt(10);
        return this;
    }
}
