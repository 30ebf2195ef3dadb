/*
 * Holds a primary and an optional secondary zzlu that share the slot at index, with mode choosing
 * which of them the other methods act on. updateTrack compares an item's zzp() stream with
 * holder.c[index] and with the selection for that slot. It then leaves the item alone, hands it
 * new elements through zzH, or releases it through releaseItem and consumes its pending flag with
 * setStarted. startPending and stopPending each arm one zzI call, on primary and secondary
 * respectively. Most methods dereference primary unchecked, so it must be set first, while
 * secondary may be null.
 */
package app.transition;

import com.google.android.gms.internal.ads.jp;
import com.google.android.gms.internal.ads.tp;
import com.google.android.gms.internal.ads.zzdc;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzws;
import com.google.android.gms.internal.ads.zzyt;
import com.google.android.gms.internal.ads.zzyw;
import com.google.android.gms.internal.ads.zzz;

public final class PlaybackTrackState {
    public int index;
    public int mode;
    public Object primary;
    public Object secondary;
    public boolean startPending;
    public boolean stopPending;

    public static boolean isActive(zzlu item) {
        return item.zzcT() != 0;
    }

    /**
     * Returns 1 when nothing needs doing or after a release, 3 after passing new elements to zzH,
     * and 0 when zzR() is true but zzW() is false. Example: an active primary in mode 2 returns 1
     * at once, without its stream being looked at.
     */
    public final int updateTrack(zzlu item, tp holder, zzyw selection, jp owner) {
        if (item == null || !isActive(item)) {
            return 1;
        }
        boolean isSecondary = item != ((zzlu) this.primary);
        if (item == ((zzlu) this.primary)) {
            int currentMode = this.mode;
            if (currentMode == 2 || currentMode == 4) {
                return 1;
            }
        }
        if (item == ((zzlu) this.secondary) && this.mode == 3) {
            return 1;
        }
        zzws currentStream = item.zzp();
        int slot = this.index;
        zzws expectedStream = holder.c[slot];
        boolean selected = selection.zzb(slot);
        if (selected && currentStream == expectedStream) {
            return 1;
        }
        if (!item.zzR()) {
            // A null selection entry gives zero elements, so the getClass() check inside the loop
            // is only reached when count is positive.
            zzyt trackSelection = selection.zzc[slot];
            int count = trackSelection != null ? trackSelection.zzd() : 0;
            zzz[] elements = new zzz[count];
            for (int i = 0; i < count; i++) {
                trackSelection.getClass();
                elements[i] = trackSelection.zze(i);
            }
            zzws stream = holder.c[slot];
            // getClass() throws a NullPointerException here if the slot holds no stream, before
            // zzH is called.
            stream.getClass();
            item.zzH(elements, stream, holder.c(), holder.p, holder.g.a);
            return 3;
        }
        if (!item.zzW()) {
            return 0;
        }
        // After the release, a selected slot outside modes 2, 3 and 4 keeps its pending flag;
        // otherwise the flag of the released item is consumed, startPending for primary and
        // stopPending for any other item.
        releaseItem(item, owner);
        if (selected && !isTransitionMode()) {
            return 1;
        }
        setStarted(!isSecondary);
        return 1;
    }

    /**
     * Primary is checked first, so it wins when both items report the slot's stream; the result is
     * null when holder is null or the slot is empty.
     */
    public final zzlu findMatchingItem(tp holder) {
        if (holder != null) {
            int slot = this.index;
            zzws[] streams = holder.c;
            if (streams[slot] != null) {
                zzlu first = (zzlu) this.primary;
                if (first.zzp() == streams[slot]) {
                    return first;
                }
                zzlu second = (zzlu) this.secondary;
                if (second != null && second.zzp() == streams[slot]) {
                    return second;
                }
            }
        }
        return null;
    }

    /**
     * Acts only on an active item. If it is owner.n, then owner.A and owner.n are cleared and
     * owner.C is set; an item whose zzcT() is 2 gets zzP() before zzr().
     */
    public final void releaseItem(zzlu item, jp owner) {
        zzdc.zzf(((zzlu) this.primary) == item || ((zzlu) this.secondary) == item);
        if (item.zzcT() != 0) {
            if (item == owner.n) {
                owner.A = null;
                owner.n = null;
                owner.C = true;
            }
            if (item.zzcT() == 2) {
                item.zzP();
            }
            item.zzr();
        }
    }

    /**
     * Each flag is cleared right after its zzI call, so one arming yields at most one call.
     */
    public final void setStarted(boolean forPrimary) {
        if (forPrimary) {
            if (this.startPending) {
                ((zzlu) this.primary).zzI();
                this.startPending = false;
                return;
            }
            return;
        }
        if (this.stopPending) {
            zzlu second = (zzlu) this.secondary;
            second.getClass();
            second.zzI();
            this.stopPending = false;
        }
    }

    public final boolean isTransitionMode() {
        int currentMode = this.mode;
        return currentMode == 2 || currentMode == 4 || currentMode == 3;
    }

    /**
     * Modes 0, 2 and 4 report whether primary is active; any other mode reports on secondary,
     * which must then be non-null.
     */
    public final boolean isReady() {
        int currentMode = this.mode;
        boolean ready = (currentMode == 0 || currentMode == 2 || currentMode == 4) ? isActive((zzlu) this.primary) : (((zzlu) this.secondary).zzcT() != 0);
        return ready;
    }

    public final void sendMessage(boolean toSecondary) {
        if (toSecondary) {
            zzlu second = (zzlu) this.secondary;
            second.getClass();
            second.zzu(17, (zzlu) this.primary);
        } else {
            ((zzlu) this.primary).zzu(17, (zzlu) this.secondary);
        }
    }

    /**
     * False in every mode other than 2, 3 and 4.
     */
    public final boolean matchesCurrent(tp holder) {
        int currentMode = this.mode;
        boolean matchesPrimary = (currentMode == 2 || currentMode == 4) && findMatchingItem(holder) == ((zzlu) this.primary);
        boolean matchesSecondary = this.mode == 3 && findMatchingItem(holder) == ((zzlu) this.secondary);
        return matchesPrimary || matchesSecondary;
    }

    /**
     * A null item, or one with no zzp() stream, is usable. Otherwise it is usable when its stream
     * is the slot's own and zzQ() is true, or when holder.m exists and holds that same stream in
     * this slot.
     */
    public final boolean canUseItem(tp holder, zzlu item) {
        if (item == null) {
            return true;
        }
        int slot = this.index;
        zzws stream = holder.c[slot];
        if (item.zzp() != null) {
            if (item.zzp() == stream) {
                if (stream == null || item.zzQ()) {
                    return true;
                }
            }
            tp next = holder.m;
            return next != null && next.c[slot] == item.zzp();
        }
        return true;
    }

    public final int countActive() {
        zzlu first = (zzlu) this.primary;
        zzlu second = (zzlu) this.secondary;
        return (isActive(first) ? 1 : 0) + (second != null && isActive(second) ? 1 : 0);
    }

    public final int getState() {
        return ((zzlu) this.primary).zzb();
    }

    /**
     * Each zzG() call also drops that item's armed zzI call; stopPending is left as it is when
     * there is no secondary.
     */
    public final void resetAll() {
        ((zzlu) this.primary).zzG();
        this.startPending = false;
        zzlu second = (zzlu) this.secondary;
        if (second != null) {
            second.zzG();
            this.stopPending = false;
        }
    }

    /**
     * Only an inactive item has its pending zzI call consumed; an active item keeps its flag.
     */
    public final void ensureStopped() {
        if (!isActive((zzlu) this.primary)) {
            setStarted(true);
        }
        zzlu second = (zzlu) this.secondary;
        if (second != null && second.zzcT() == 0) {
            setStarted(false);
        }
    }

    /**
     * Does nothing unless getState() is 2. Modes 1 and 4 send zzu(1, message) to secondary, and
     * every other mode sends it to primary.
     */
    public final void sendToItem(Object message) {
        if (getState() != 2) {
            return;
        }
        int currentMode = this.mode;
        if (currentMode != 4 && currentMode != 1) {
            ((zzlu) this.primary).zzu(1, message);
            return;
        }
        zzlu second = (zzlu) this.secondary;
        second.getClass();
        second.zzu(1, message);
    }

    /**
     * Calls zzO() on at most one item: primary if its zzcT() is 1 and mode is not 4, otherwise
     * secondary if its zzcT() is 1 and mode is not 3.
     */
    public final void finishItems() {
        zzlu first = (zzlu) this.primary;
        if (first.zzcT() == 1 && this.mode != 4) {
            first.zzO();
            return;
        }
        zzlu second = (zzlu) this.secondary;
        if (second != null && second.zzcT() == 1 && this.mode != 3) {
            second.zzO();
        }
    }
}
