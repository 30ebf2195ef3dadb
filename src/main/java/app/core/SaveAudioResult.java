package app.core;

import java.io.File;

public final class SaveAudioResult {

    public final String saveFormat;
    public final String saveAudioTag;
    public final File fileForSave;

    public SaveAudioResult(String saveFormat, String saveAudioTag, File fileForSave) {
        q6.a_2.m(saveFormat, "saveFormat");
        q6.a_2.m(saveAudioTag, "saveAudioTag");
        this.saveFormat = saveFormat;
        this.saveAudioTag = saveAudioTag;
        this.fileForSave = fileForSave;
    }

    /**
     * Equal only when format, tag and file all match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveAudioResult)) {
            return false;
        }
        SaveAudioResult saveAudioResult = (SaveAudioResult) obj;
        if (!q6.a_2.f(this.saveFormat, saveAudioResult.saveFormat)) {
            return false;
        }
        if (!q6.a_2.f(this.saveAudioTag, saveAudioResult.saveAudioTag)) {
            return false;
        }
        if (!q6.a_2.f(this.fileForSave, saveAudioResult.fileForSave)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines format, tag and file with multiplier 31. fileForSave must not be null here, or
        // this throws NullPointerException.
        return this.fileForSave.hashCode() + a2.v_2.d(this.saveAudioTag, this.saveFormat.hashCode() * 31, 31);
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
