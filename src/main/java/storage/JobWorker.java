/*
 * Binds one scheduled job's context, scheduler package name and job id into a worker; all three
 * are fixed at construction and cannot change afterwards.
 */
package storage;

import android.content.Context;

/**
 * A worker bound to one scheduled job: the app context, the package of the scheduler that runs it
 * and the job's id.
 */
public class JobWorker {
  private final Context context;
  private final String schedulerPackage;
  private final int jobId;

  public JobWorker(Context context, String schedulerPackage, int jobId) {
    this.context = context;
    this.schedulerPackage = schedulerPackage;
    this.jobId = jobId;
  }
}
