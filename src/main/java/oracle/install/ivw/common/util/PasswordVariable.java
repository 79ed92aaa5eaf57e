package oracle.install.ivw.common.util;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.base.util.PasswordHelper;
import oracle.install.commons.bean.BeanDefinition;
import oracle.install.commons.bean.BeanStoreException;
import oracle.install.commons.bean.PropertyDefinition;
import oracle.install.commons.flow.validation.ValidationException;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.Resource;
import oracle.install.ivw.common.resource.CommonErrorCode;
import oracle.install.ivw.common.resource.StringResourceBundle;

/**
 * Utility class for tags that require password prompts
 * 
 * A data structure for holding information about password variables
 * and methods needed to retrieve values for those variables from a bean
 * and password prompts from the string resource.
 * 
 * The implementation uses reflection to invoke the method in a bean to
 * retrieve the values for a variable.
 */
public class PasswordVariable
{
    // Logger
    private static final Logger logger = Logger.getLogger(PasswordVariable.class.getName());
    
    /**
     * Looked up once per instance, separately from the resource passed in; it supplies only the
     * confirmation prompt.
     */
    Resource stringResource = Application.getInstance().getResource(StringResourceBundle.class.getName());
    
    // Variable id used for prompting message retrieval
    private String tagID;
    // Bean used for getting and setting variable values
    private Object bean;
    // Resource from which prompt messages are retrieved
    private Resource resource;    
    // Method used to retrieve the variable value
    private Method getter;
    // Method used to set the variable value
    private Method setter;
    // The message prompt
    private String prompt;
    // The message prompt used in static mode
    private String staticPrompt;
    // Specified if the password requires confirmation
    private boolean requiresConfirmation;
    // Constant string value
    private String constant;
    
    /**
     * A data structure for holding information about password variables
     * @param tagID
     *          - the id of the variable
     * @param bean
     *          - the bean containing one or more variables
     * @param resource
     *          - the resource containing messages for prompting passwords
     */
    public PasswordVariable(String tagID, Object bean, Resource resource)
    {
        this.tagID = tagID;
        this.bean = bean;
        this.resource = resource;
        
        // Must run after tagID, bean and resource are assigned, because init reads all three to
        // build prompts and resolve accessors.
        init();
    }
    
    /**
     * A data structure for holding information about password variables
     * @param tagID
     *          - the id of the variable
     * @param bean
     *          - the bean containing one or more variables
     * @param resource
     *          - the resource containing messages for prompting passwords
     * @param requiresConfirmation
     *          - True if the value must be entered twice to match
     */
    public PasswordVariable(String tagID, Object bean, Resource resource, boolean requiresConfirmation)
    {
        this.tagID = tagID;
        this.bean = bean;
        this.resource = resource;
        this.requiresConfirmation = requiresConfirmation;
        
        init();
    }

    /**
     * A data structure for holding information about password variables
     * @param tagID
     *          - the id of the variable
     * @param bean
     *          - the bean containing one or more variables
     * @param resource
     *          - the resource containing messages for prompting passwords
     * @param requiresConfirmation
     *          - True if the value must be entered twice to match
     * @param constant
     *          - Constant string value
     */
    public PasswordVariable(String tagID, Object bean, Resource resource, String constant, boolean requiresConfirmation)
    {
        this.tagID = tagID;
        this.bean = bean;
        this.resource = resource;
        this.requiresConfirmation = requiresConfirmation;
        this.constant = constant;
        
        init();
    }

    /**
     * A data structure for holding information about password variables
     * that are not backed by a bean.
     * @param tagID
     *          - the id of the variable
     * @param resource
     *          - the resource containing messages for prompting passwords
     * @param constant
     *          - Constant string value
     * @param requiresConfirmation
     *          - True if the value must be entered twice to match
     */
    public PasswordVariable(String tagID, Resource resource, String constant, boolean requiresConfirmation)
    {
        // No bean is set, so no getter or setter is resolved: getValue always returns null and
        // setValue does nothing.
        this.tagID = tagID;
        this.resource = resource;
        this.requiresConfirmation = requiresConfirmation;
        this.constant = constant;
        
        init();
    }
    
    /**
     * Initialize prompts for password variables, and hook up the
     * getter and setter methods for manipulating variables within the bean.
     */
    private void init() 
    {
        if (tagID != null)
        {
            // Initialize prompts
            if (resource != null)
            {
                // For tagID "dbPassword" the keys are "dbPassword.prompt" and
                // "dbPassword.static.prompt". Each key is also passed as the default text. Without
                // a resource both prompts stay null.
                String promptKey = String.format("%s%s",tagID,".prompt");
                prompt = resource.getString(promptKey, promptKey);
                String staticPromptKey = String.format("%s%s",tagID,".static.prompt");
                staticPrompt = resource.getString(staticPromptKey, staticPromptKey);
            }
            
            // Find the getter and setter methods
            if (bean != null)
            {
                // A failed definition lookup is logged, not thrown; the variable then has no
                // getter or setter.
                BeanDefinition beanDefinition = null;
                try
                {
                    // Get the bean def
                    beanDefinition = BeanDefinition.getBeanDefinition(bean.getClass(), null);
                }
                catch (BeanStoreException e)
                {
                    logger.log(Level.SEVERE, String.format("Failed to get the bean definition for %s variable", tagID), e);
                }
                
                if (beanDefinition != null)
                {
                    List<PropertyDefinition> propDefs = beanDefinition.getMemberDefinitions();
                    if (propDefs != null)
                    {
                        // The tagID is matched to the property name ignoring case.
                        for (PropertyDefinition propDef : propDefs)
                        {
                            if (propDef != null)
                            {
                                // Hook up the getter for this variable 
                                if (tagID.equalsIgnoreCase(propDef.getName()))
                                {
                                    // Get value getter
                                    getter = propDef.getGetter();
                                    // Get value setter
                                    setter = propDef.getSetter();
                                    // The first matching property wins; later properties with the
                                    // same name are not considered.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Gets the value of the constant property 
     * @return the constant value
     */
    public String getConstant()
    {
        return constant;
    }
    
    /**
     * Gets the value of the variable id
     * @return the name of the property (variable)
     */
    public String getTagID()
    {
        return tagID;
    }
    
    /**
     * Gets the value of a variable.  The getter is used to obtain the value.
     * @return the value associated with the variable.  If the value is 
     * not available, null is returned.
     */
    public String  getValue()
    {
        // Null is returned when there is no bean, no matching property, the getter throws, or the
        // getter returns null. Non-String values come back through toString.
        String value = null;
        
        // Invoke method
        if (bean != null && getter != null)
        {
            Object val = null;
            try
            {
                // Invoked with no arguments, so the resolved getter must take none. Any exception
                // is logged and swallowed.
                val = getter.invoke(bean);
            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE, String.format("Failed to invoke getter for %s variable", tagID), e);
            }
            
            if ( val != null )
            {
                value = val.toString();
            }
        }
        
        return value;
    }
    
    /**
     * Sets the value of the variable.  The setter is used to set the value.
     * @param value
     *          - the variable value
     */
    public void setValue(String value)
    {
        // Invoke method
        if (bean != null && setter != null)
        {
            try
            {
                // The String is passed as-is, including null. A setter whose parameter is not a
                // String makes invoke throw, which is logged and swallowed.
                setter.invoke(bean, value);
            }
            catch (Exception e)
            {
                logger.log(Level.SEVERE, String.format("Failed to invoke setter for %s variable", tagID), e);
            }
            
        }
    }
    

    /**
     * Prompts the user for password value.  This method uses the prompt text
     * from the string resource.
     * @param isStaticMode
     *          - the flag is used to indicate if it is static configuration
     * @return the password value, or null if none was read
     * @throws oracle.install.commons.flow.validation.ValidationException
     *              - if the confirmation password does not match
     */
    public String promptForPassword(boolean isStaticMode) throws ValidationException, IOException
    {
        // One attempt, so a confirmation mismatch throws at once.
        return promptForPassword(isStaticMode, 1);
    }
    
    /**
     * Prompts the user for password value.  This method uses the prompt text
     * from the string resource.
     * @param isStaticMode
     *          - the flag is used to indicate if it is static configuration
     * @param retryNumber
     *          - the number of attempts allowed
     * @return the password value, or null if none was read
     * @throws oracle.install.commons.flow.validation.ValidationException
     *              - if the confirmation password does not match on the last attempt
     */
    public String promptForPassword(boolean isStaticMode, int retryNumber) throws ValidationException, IOException
    {
        // Static mode uses staticPrompt instead of prompt.
        String prompt = this.prompt;
        boolean needsReentry = requiresConfirmation;
        if (isStaticMode)
        {
            prompt = this.staticPrompt;
        }
        
        // Variable to hold password
        char[] value = null;

        // Prompt until the attempts are used up
        while (retryNumber != 0)
        {
            retryNumber--;
    
            // Get password
            value = PasswordHelper.getPassword(prompt, true);
    
            // Check for confirmation password
            if (needsReentry && !isStaticMode)
            {
                char[] valueForConfirmation = PasswordHelper.getPassword(stringResource.getString("PasswordVariable.confirmPassword", "Confirm password: "), true);
                
                // Arrays.equals treats two null reads as a match.
                boolean passwordsMatch = Arrays.equals(value, valueForConfirmation);
                
                // Check if passwords match
                if (passwordsMatch)
                {
                    break;
                }
                else
                {
                    System.out.println("Passwords do not match. Re-enter the passwords");
                    // Mismatches with attempts left loop again. On the last attempt this throws,
                    // with the constant (else the tag id) as the message argument.
                    if (retryNumber == 0)
                    {                    
                        throw new ValidationException(CommonErrorCode.PASSWORDS_NOT_SAME_PROMPT, new Object[] {constant != null ? constant : tagID});                    
                    }
                    logger.log(Level.FINEST, "Variable id is null");
                }
            }
            else
            {
                break;
            }
        }
        
        // Password entered returned as string
        if (value != null)
        {
            // The char array is turned into a new String holding the same characters.
            return String.valueOf(value);
        }
        else
        {
            return null;
        }
    }
}
