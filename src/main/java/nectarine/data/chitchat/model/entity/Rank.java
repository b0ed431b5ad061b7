/*
 * Mutable bean holding a user's consume total, name and photo; RankBean extends it with row type
 * and number.
 */
package nectarine.data.chitchat.model.entity;

/**
 * One entry of the weekly rank list.
 */
public class Rank {
    /**
     * An int total that reads 0 when absent.
     */
    private int consume;
    private String name;
    private String photo;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
