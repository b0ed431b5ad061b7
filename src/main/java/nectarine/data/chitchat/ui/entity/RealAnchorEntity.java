package nectarine.data.chitchat.ui.entity;

/**
 * One real anchor.
 */
public class RealAnchorEntity {
}
