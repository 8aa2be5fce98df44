// Stand-in for materialshowcaseview's ShowcaseConfig (no registry reached here serves it).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;

    /** How long each item of a sequence waits before it shows, in milliseconds. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
