/*
 * Holds the style values for drawing a timeline's marker and line: size, colour, paddings, line
 * colours, style, width and dash sizes. It lets those values travel in a Parcel. The values are
 * set in the constructor and read through getters, since no setters exist. The constructor also
 * attaches an orientation delegate that starts at VERTICAL. Only the fourteen constructor values
 * go into the Parcel, in one fixed order shared by writeToParcel and the creator. A rebuilt
 * instance therefore starts again at VERTICAL.
 */
package timeline;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import android.os.Parcel;
import android.os.Parcelable;

import model.Orientation;

public final class TimelineAttributes implements Parcelable {
    public final int getLineDashGap() {
        return this.lineDashGap;
    }

    public final int getLineDashWidth() {
        return this.lineDashWidth;
    }

    public final int getLinePadding() {
        return this.linePadding;
    }

    public final int getLineStyle() {
        return this.lineStyle;
    }

    public final int getMarkerBottomPadding() {
        return this.markerBottomPadding;
    }

    public final int getMarkerColor() {
        return this.markerColor;
    }

    public final boolean isMarkerInCenter() {
        return this.markerInCenter;
    }

    public final int getMarkerStartPadding() {
        return this.markerStartPadding;
    }

    public final int getMarkerEndPadding() {
        return this.markerEndPadding;
    }

    public final int getMarkerSize() {
        return this.markerSize;
    }

    public final int getMarkerTopPadding() {
        return this.markerTopPadding;
    }

    public final int getStartLineColor() {
        return this.startLineColor;
    }

    public final int getLineWidth() {return this.lineWidth;}

    public final int getEndLineColor() {
        return this.endLineColor;
    }

    private int markerSize;
    private int markerColor;
    private boolean markerInCenter;
    private int markerStartPadding;
    private int markerTopPadding;
    private int markerEndPadding;
    private int markerBottomPadding;
    private int linePadding;
    private int lineWidth;
    private int startLineColor;
    private int endLineColor;
    private int lineStyle;
    private int lineDashWidth;
    private int lineDashGap;

    private Function2 onOrientationChanged;
    /**
     * One-entry property metadata for orientation, built through Kotlin reflection helpers. The
     * signature string gives the getter's name and return type.
     */
    static final KProperty[] orientationProperties = new KProperty[] {
            Reflection.mutableProperty1(
            new MutablePropertyReference1Impl(TimelineAttributes.class, "orientation", "getOrientation()Lcom/selberex/technicianapp/v2/replacement/timeline/model/Orientation;", 0))
    };
    /**
     * Delegate backing orientation. It is created per instance in the constructor and is not part
     * of the Parcel.
     */
    private final ReadWriteProperty orientationBinding;

    /**
     * Parameter order is the Parcel order, and it differs from the field order: lineWidth comes
     * after lineStyle here but after linePadding among the fields.
     */
    public TimelineAttributes(int markerSize, int markerColor, boolean markerInCenter, int markerStartPadding, int markerTopPadding, int markerEndPadding, int markerBottomPadding, int linePadding, int startLineColor, int endLineColor, int lineStyle, int lineWidth, int lineDashWidth, int lineDashGap) {
        this.markerSize = markerSize;
        this.markerColor = markerColor;
        this.markerInCenter = markerInCenter;
        this.markerStartPadding = markerStartPadding;
        this.markerTopPadding = markerTopPadding;
        this.markerEndPadding = markerEndPadding;
        this.markerBottomPadding = markerBottomPadding;
        this.linePadding = linePadding;
        this.lineWidth = lineWidth;
        this.startLineColor = startLineColor;
        this.endLineColor = endLineColor;
        this.lineStyle = lineStyle;
        this.lineDashWidth = lineDashWidth;
        this.lineDashGap = lineDashGap;
        // Every instance, including one read from a Parcel, starts with VERTICAL orientation.
        this.orientationBinding = new OrientationState(Orientation.VERTICAL, this);
    }

    /**
     * Returns 0 because only plain ints are written.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * Omits markerStartPadding, markerEndPadding and orientation, and includes
     * onOrientationChanged.
     */
    public String toString() {
        return "TimelineAttributes(markerSize=" + markerSize + ", markerColor=" + markerColor + ", markerInCenter=" + markerInCenter + ", markerTopPadding=" + markerTopPadding + ", markerBottomPadding=" + markerBottomPadding + ", linePadding=" + linePadding + ", lineWidth=" + lineWidth + ", startLineColor=" + startLineColor + ", endLineColor=" + endLineColor + ", lineStyle=" + lineStyle + ", lineDashWidth=" + lineDashWidth + ", lineDashGap=" + lineDashGap + ", onOrientationChanged=" + onOrientationChanged + ")";
    }

    /**
     * Writes fourteen ints in constructor-parameter order, which createFromParcel reads back one
     * for one. If either order changes alone, values shift into the wrong fields.
     */
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.markerSize);
        dest.writeInt(this.markerColor);
        // The boolean is stored as the int 1 or 0.
        dest.writeInt(this.markerInCenter ? 1 : 0);
        dest.writeInt(this.markerStartPadding);
        dest.writeInt(this.markerTopPadding);
        dest.writeInt(this.markerEndPadding);
        dest.writeInt(this.markerBottomPadding);
        dest.writeInt(this.linePadding);
        dest.writeInt(this.startLineColor);
        dest.writeInt(this.endLineColor);
        dest.writeInt(this.lineStyle);
        dest.writeInt(this.lineWidth);
        dest.writeInt(this.lineDashWidth);
        dest.writeInt(this.lineDashGap);
    }

    public static final class TimelineAttributesCreator implements Parcelable.Creator {
        public final TimelineAttributes createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the reads follow the write order. The
            // third int is compared with zero, so any nonzero value yields markerInCenter = true.
            return new TimelineAttributes(parcel.readInt(), parcel.readInt(), parcel.readInt() != 0, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        public final TimelineAttributes[] newArray(int size) {
            return new TimelineAttributes[size];
        }
    }

    /**
     * Static CREATOR field that Android uses to rebuild TimelineAttributes from a Parcel.
     */
    public static final Parcelable.Creator<TimelineAttributes> CREATOR = new TimelineAttributesCreator();
}
