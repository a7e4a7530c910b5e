/*
 * Adapts two Crashlytics report-persistence filename checks to java.io.FilenameFilter so they can
 * be passed to File.list or listFiles, with one shared instance for type 0 and one for type 1.
 */
package app.crash.filter;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {

    public ReportFileFilter(int type) {
        this.type = type;
    }

    // Selects which persistence check accept() delegates to
    public final int type;

    public static final ReportFileFilter FIRST_FILTER = new ReportFileFilter(0);
    public static final ReportFileFilter SECOND_FILTER = new ReportFileFilter(1);

    @Override
    public final boolean accept(final File file, final String name) {
        switch (type) {
            case 0:
                return CrashlyticsReportPersistence.matchesFirstFilter(file, name);
            // Any type other than 0 uses the second check.
            default:
                return CrashlyticsReportPersistence.matchesSecondFilter(file, name);
        }
    }
}
