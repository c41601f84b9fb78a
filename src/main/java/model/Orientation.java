package model;

/**
 * The direction a timeline runs in.
 */
public enum Orientation {
    HORIZONTAL, VERTICAL
}
