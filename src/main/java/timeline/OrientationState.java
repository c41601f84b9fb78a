/*
 * Observable property that starts at a given value and keeps the TimelineAttributes instance it
 * belongs to.
 */
package timeline;

import kotlin.properties.ObservableProperty;

/**
 * Observable of the Timeline orientation.
 */
public final class OrientationState extends ObservableProperty {
  final TimelineAttributes timelineAttributes;

  public OrientationState(final Object initialValue, final TimelineAttributes timelineAttributes) {
    super(initialValue);
    this.timelineAttributes = timelineAttributes;
  }
}
