package timeline;

import D4.b_2;

/**
 * Observable of the Timeline orientation.
 */
public final class OrientationState extends b_2 {
  final TimelineAttributes timelineAttributes;

  /**
   * Keeps a reference to the attributes object that owns this state.
   */
  public OrientationState(final Object initialValue, final TimelineAttributes timelineAttributes) {
    super(initialValue);
    this.timelineAttributes = timelineAttributes;
  }
}
