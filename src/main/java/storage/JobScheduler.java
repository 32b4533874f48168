/*
 * Contract to schedule a job after a delay with a listener and extra string, cancel it, or read
 * its status.
 */
package storage;

import job.JobStatus;
import job.JobCallbacks.Listener;

public interface JobScheduler {
  void cancel();

  JobStatus getState();

  void schedule(long timeDiff, Listener jCallback, String extras);
}
