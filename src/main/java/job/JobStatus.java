package job;

/**
 * The state a JobScheduler reports for its job.
 */
public interface JobStatus {
}
