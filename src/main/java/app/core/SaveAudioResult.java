/*
 * Immutable value holding a save format, a save tag and the file to save to, with value-based
 * equality, hashing and a readable toString. The format and tag are checked for null on
 * construction. The file is not checked.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SaveAudioResult {

    public final String saveFormat;
    public final String saveAudioTag;
    public final File fileForSave;

    public SaveAudioResult(String saveFormat, String saveAudioTag, File fileForSave) {
        // A null format or tag throws here, so equals and toString can rely on both being set.
        Intrinsics.checkNotNullParameter(saveFormat, "saveFormat");
        Intrinsics.checkNotNullParameter(saveAudioTag, "saveAudioTag");
        this.saveFormat = saveFormat;
        this.saveAudioTag = saveAudioTag;
        this.fileForSave = fileForSave;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveAudioResult)) {
            return false;
        }
        SaveAudioResult saveAudioResult = (SaveAudioResult) obj;
        // Fields are compared in declaration order with null-tolerant equality, and the first
        // mismatch ends the check.
        if (!Intrinsics.areEqual(this.saveFormat, saveAudioResult.saveFormat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.saveAudioTag, saveAudioResult.saveAudioTag)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileForSave, saveAudioResult.fileForSave)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the three hashes as (format*31 + tag)*31 + file, so equal results hash equally
        // and swapping format and tag changes the result.
        return this.fileForSave.hashCode() + (this.saveAudioTag.hashCode() + this.saveFormat.hashCode() * 31) * 31;
    }

    public final String toString() {
        StringBuilder m = new StringBuilder("SaveAudioResult(saveFormat=");
        m.append(this.saveFormat);
        m.append(", saveAudioTag=");
        m.append(this.saveAudioTag);
        m.append(", fileForSave=");
        m.append(this.fileForSave);
        m.append(')');
        return m.toString();
    }
}
