package nectarine.data.chitchat.model.entity;

/**
 * One row of the weekly rank list: a Rank with its number. type 3 is the header, 5 a numbered row.
 */
public class RankBean extends Rank {
    private int type;
    private int rankNo;

    public int getRankNo() {
        return rankNo;
    }

    public int getType() {
        return type;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
