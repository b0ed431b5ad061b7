package nectarine.data.chitchat.model.entity;

/**
 * One entry of the look-me list. Only the count of entries is used.
 */
public class CommonBean {
}
