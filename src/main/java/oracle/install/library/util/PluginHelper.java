package oracle.install.library.util;

import java.io.File;
import java.io.IOException;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.install.commons.pilot.bean.JobContext;

/**
 * Keeps a plug-in's setup bean in the job context and checkpoints it as JSON in the context's
 * checkpoint folder, so that a resume or revert can reload it.
 */
public class PluginHelper {

    /** Name of the bean's file inside the checkpoint folder. */
    public static final String SETUP_BEAN_FILE = "setupBean.json";

    /**
     * Fields are the properties: the beans' setters take other types than their getters return
     * (lists set from comma-separated text), so accessors would not round-trip. A @JsonIgnore on
     * a field or on its getter still keeps the value out.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

    public static void setSetupBean(Object setupBean, JobContext jobContext) throws IOException {
        jobContext.setSetupBean(setupBean);
        File dir = jobContext.getCheckpointDir();
        if (dir != null) {
            dir.mkdirs();
            mapper.writerWithDefaultPrettyPrinter().writeValue(new File(dir, SETUP_BEAN_FILE), setupBean);
        }
    }

    /**
     * Reads the checkpointed bean back, or null when there is none.
     */
    public static <T> T getLastCheckpointSetupBeanObject(JobContext jobContext, Class<T> beanClass)
            throws IOException {
        File dir = jobContext.getCheckpointDir();
        if (dir == null || !new File(dir, SETUP_BEAN_FILE).isFile()) {
            return null;
        }
        return mapper.readValue(new File(dir, SETUP_BEAN_FILE), beanClass);
    }
}
