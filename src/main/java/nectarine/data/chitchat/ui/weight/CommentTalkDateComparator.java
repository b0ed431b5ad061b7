/*
 * Orders CommentTalkEntity objects by ascending date, using the natural ordering of the values
 * getDate returns; the casts fail for any other element type.
 */
package nectarine.data.chitchat.ui.weight;

import java.util.Comparator;

import nectarine.data.chitchat.ui.entity.CommentTalkEntity;

public class CommentTalkDateComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        CommentTalkEntity entity1 = (CommentTalkEntity)o1;
        CommentTalkEntity entity2 = (CommentTalkEntity)o2;

        return entity1.getDate().compareTo(entity2.getDate());
    }
}
