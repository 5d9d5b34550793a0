package kr.co.solrinia.bomplayer.manager.data;

/**
 * One subtitle cue of a SAMI (.smi) file: its start time in ms and its HTML text.
 */
public class SmiData {
    private long time;
    private String text;

    public SmiData(long time, String text) {
        this.time = time;
        this.text = text;
    }

    public long gettime() {
        return time;
    }

    public String gettext() {
        return text;
    }
}
