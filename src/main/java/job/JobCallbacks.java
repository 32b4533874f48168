package job;

/**
 * Callbacks of scheduled jobs.
 */
public interface JobCallbacks {

  /**
   * Handed to JobScheduler.schedule to hear about the job.
   */
  interface Listener {
  }
}
