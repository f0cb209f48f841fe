/*
 * Exposes the phone input as a JSP tag. Setters collect the page's attributes, getBean creates a
 * Phone component on the value stack, and populateParams, run by the Struts tag support after
 * getBean, copies the ten attributes onto it unchanged. The public constants are the format codes
 * and fallback ids and names that Phone compares against and applies when an attribute is blank.
 */
package com.galtenex.cocoon.core.taglib;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class PhoneTag extends ComponentTagSupport {

    /**
     * Serialization version id, needed because the tag support superclass is Serializable.
     */
    static final long serialVersionUID = 2965364943513994950L;

    /**
     * Format codes name the inputs shown, in order: A is the area code, H the host number and E
     * the extension. Phone matches them exactly, so a value such as 'a-h-e' renders nothing.
     */
    public static final String FORMAT_A_H_E = "A-H-E";

    public static final String FORMAT_A_H = "A-H";

    public static final String FORMAT_H_E = "H-E";

    /**
     * Fallback ids and names that Phone uses when the attribute is blank after resolution; each id
     * equals its name.
     */
    public static final String DEFAULT_AREACODE_ID = "_areaCodeValue";

    public static final String DEFAULT_AREACODE_NAME = "_areaCodeValue";

    public static final String DEFAULT_HOSTCODE_ID = "_hostCodeValue";

    public static final String DEFAULT_HOSTCODE_NAME = "_hostCodeValue";

    public static final String DEFAULT_EXTCODE_ID = "_extCodeValue";

    public static final String DEFAULT_EXTCODE_NAME = "_extCodeValue";

    /**
     * Attribute values as set by the page, possibly %{...} expressions, which this class passes on
     * without evaluating.
     */
    private String areaCodeId;

    private String areaCodeName;

    private String hostCodeId;

    private String hostCodeName;

    private String extCodeId;

    private String extCodeName;

    private String format;

    private String areaCodeDefaultValue;

    private String hostCodeDefaultValue;

    private String extCodeDefaultValue;

    /**
     * @see org.apache.struts2.views.jsp.ComponentTagSupport#getBean(com.opensymphony.xwork2.util.ValueStack,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public Component getBean(ValueStack valueStack, HttpServletRequest req, HttpServletResponse res) {
        // A new component is created per call. populateParams casts component back to Phone, so
        // the type created here must match that cast.
        return new Phone(valueStack);
    }

    /**
     * @see org.apache.struts2.views.jsp.ComponentTagSupport#populateParams()
     */
    @Override
    protected void populateParams() {
        // Common attributes are applied by the superclass before the phone-specific ones.
        super.populateParams();
        Phone phone = (Phone) component;
        // Every field is copied, nulls included; defaulting and expression evaluation happen later
        // in Phone.start.
        phone.setAreaCodeId(areaCodeId);
        phone.setAreaCodeName(areaCodeName);
        phone.setHostCodeId(hostCodeId);
        phone.setHostCodeName(hostCodeName);
        phone.setExtCodeId(extCodeId);
        phone.setExtCodeName(extCodeName);
        phone.setFormat(format);
        phone.setAreaCodeDefaultValue(areaCodeDefaultValue);
        phone.setHostCodeDefaultValue(hostCodeDefaultValue);
        phone.setExtCodeDefaultValue(extCodeDefaultValue);

    }

    /**
     * @param areaCodeDefaultValue
     *            the areaCodeDefaultValue to set
     */
    public void setAreaCodeDefaultValue(String areaCodeDefaultValue) {
        // Each setter only stores the page value for populateParams to forward.
        this.areaCodeDefaultValue = areaCodeDefaultValue;
    }

    /**
     * @param areaCodeId
     *            the areaCodeId to set
     */
    public void setAreaCodeId(String areaCodeId) {
        this.areaCodeId = areaCodeId;
    }

    /**
     * @param areaCodeName
     *            the areaCodeName to set
     */
    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
    }

    /**
     * @param extCodeDefaultValue
     *            the extCodeDefaultValue to set
     */
    public void setExtCodeDefaultValue(String extCodeDefaultValue) {
        this.extCodeDefaultValue = extCodeDefaultValue;
    }

    /**
     * @param extCodeId
     *            the extCodeId to set
     */
    public void setExtCodeId(String extCodeId) {
        this.extCodeId = extCodeId;
    }

    /**
     * @param extCodeName
     *            the extCodeName to set
     */
    public void setExtCodeName(String extCodeName) {
        this.extCodeName = extCodeName;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @param hostCodeDefaultValue
     *            the hostCodeDefaultValue to set
     */
    public void setHostCodeDefaultValue(String hostCodeDefaultValue) {
        this.hostCodeDefaultValue = hostCodeDefaultValue;
    }

    /**
     * @param hostCodeId
     *            the hostCodeId to set
     */
    public void setHostCodeId(String hostCodeId) {
        this.hostCodeId = hostCodeId;
    }

    /**
     * @param hostCodeName
     *            the hostCodeName to set
     */
    public void setHostCodeName(String hostCodeName) {
        this.hostCodeName = hostCodeName;
    }

}
