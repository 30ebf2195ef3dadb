/*
 * Immutable value for a selection range from start to end plus a notifyUpdate flag. equals and
 * hashCode use exactly these three fields, so instances built from the same numbers compare equal
 * and hash alike.
 */
package app.text;

public final class SelectionInfo {
    public final int end;
    public final boolean notifyUpdate;
    public final int start;

    public SelectionInfo(int start, int end, boolean notifyUpdate) {
        this.start = start;
        this.end = end;
        this.notifyUpdate = notifyUpdate;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionInfo)) {
            return false;
        }
        SelectionInfo selectionInfo = (SelectionInfo) obj;
        if (this.start != selectionInfo.start) {
            return false;
        }
        if (this.end != selectionInfo.end) {
            return false;
        }
        if (this.notifyUpdate != selectionInfo.notifyUpdate) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.start);
        // Example: start 1, end 2 and notifyUpdate false give 1, then (2 + 1 * 31) * 31 = 1023,
        // plus 1237 for false, which makes 2260.
        return Boolean.hashCode(this.notifyUpdate) + (this.end + result * 31) * 31;
    }

    public final String toString() {
        return "SelectionInfo(start=" + this.start + ", end=" + this.end + ", notifyUpdate=" + this.notifyUpdate + ")";
    }
}
