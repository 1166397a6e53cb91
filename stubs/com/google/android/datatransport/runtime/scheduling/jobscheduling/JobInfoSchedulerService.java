// Declarations only: stands for datatransport's JobInfoSchedulerService.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Throws, unlike datatransport's service, which handles the scheduled job.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        throw new UnsupportedOperationException();
    }
}
