// Stand-in for the transport runtime's job service, which is served only as an Android archive.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService
import app.dispatch.DispatchTask

/** Finishes each started job later, through DispatchTask kind 28. */
class JobInfoSchedulerService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        mainExecutor.execute(DispatchTask(28, this, params))
        return true
    }

    override fun onStopJob(params: JobParameters) = false
}
