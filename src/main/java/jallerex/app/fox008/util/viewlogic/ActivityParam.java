/*
 * Wraps a Bundle so activity parameters can be written and read in sequence through BundleLogic's
 * writer and reader; the no-argument constructor starts with an empty Bundle.
 */
package jallerex.app.fox008.util.viewlogic;

import android.os.Bundle;

/**
 * 用于实现基于Activity实现的参数传递
 */
public abstract class ActivityParam {
    protected Bundle bundle;
    protected BundleLogic.BundleWriter writer;
    protected BundleLogic.BundleReader reader;

    public ActivityParam(Bundle bundle) {
        this.bundle = bundle;
    }

    public ActivityParam() {
        this.bundle = new Bundle();
    }

    public BundleLogic.BundleWriter getWriter() {
        // The writer is created once and cached, so its position keeps advancing across calls; the
        // writer and the reader keep separate positions over the same bundle.
        if (this.writer == null) {
            this.writer = new BundleLogic.BundleWriter(bundle);
        }
        return this.writer;
    }

    public BundleLogic.BundleReader getReader() {
        if (this.reader == null) {
            this.reader = new BundleLogic.BundleReader(bundle);
        }
        return this.reader;
    }

    public Bundle getBundle() {
        return bundle;
    }

}
