package nectarine.data.chitchat.model.entity;

/**
 * One row of the weekly rank list. type 3 is the header, 5 a numbered row.
 */
public class RankBean {
    private int type;
    private int consume;
    private String name;
    private String photo;
    private int rankNo;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public int getType() {
        return type;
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

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
