// Stand-in for the installer framework's job: id, description, status (a bound property named
// "Job.status"), retry settings and the messages the job collected.
package oracle.install.commons.util.progress;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.exception.ErrorMessage;

public class Job {
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final Object id;
    private String description;
    private Status status = Status.PENDING;
    private boolean retryEnabled;
    private boolean required;
    private Retriable<Job> retriable;
    private final StatusMessages<ErrorMessage> errorMessages = new StatusMessages<>();
    private StatusMessages<StatusMessage> statusMessages = new StatusMessages<>();

    public Job(Object id, String description) {
        this.id = id;
        this.description = description;
    }

    public Object getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        Status old = this.status;
        this.status = status;
        support.firePropertyChange("Job.status", old, status);
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public Retriable<Job> getRetriable() {
        return retriable;
    }

    public void setRetriable(Retriable<Job> retriable) {
        this.retriable = retriable;
    }

    public StatusMessages<ErrorMessage> getErrorMessages() {
        return errorMessages;
    }

    public StatusMessages<StatusMessage> getStatusMessages() {
        return statusMessages;
    }

    public void setStatusMessages(StatusMessages<StatusMessage> statusMessages) {
        this.statusMessages = statusMessages;
    }

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        support.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        support.removePropertyChangeListener(property, listener);
    }
}
