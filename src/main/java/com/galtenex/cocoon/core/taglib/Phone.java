/*
 * Renders a phone-number input widget for a Struts 2 tag as two or three HTML text inputs joined
 * by a spaced hyphen. The tag's attributes are stored through the setters. Then start resolves
 * each one: a value wrapped in %{...} is evaluated on the ValueStack, and a blank result falls
 * back to a PhoneTag constant, or to an empty string for the default values. The resolved format
 * then decides which inputs are written: area, host and extension; area and host; or host and
 * extension. Resolution overwrites the fields in place, so after start the getters return resolved
 * values rather than the raw attributes.
 */
package com.galtenex.cocoon.core.taglib;

import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.components.Component;

public class Phone extends Component {


    /**
     * Each id/name pair feeds the id and name attributes of one input. The pairs are for the area,
     * host and extension parts.
     */
    private String areaCodeId;

    private String areaCodeName;

    private String hostCodeId;

    private String hostCodeName;

    private String extCodeId;

    private String extCodeName;

    private String format;

    /**
     * The three default-value fields become the value attribute of their inputs. Once resolved, a
     * blank one is stored as an empty string.
     */
    private String areaCodeDefaultValue;

    private String hostCodeDefaultValue;

    private String extCodeDefaultValue;

    public Phone(ValueStack stack) {
        super(stack);

    }

    /**
     * Calls super.start first and returns its result unchanged. Resolution must run before
     * rendering, because the render methods read the resolved fields. An IOException from the
     * writer is only printed, so the page carries on with the widget missing or partly written.
     */
    public boolean start(Writer writer) {
        boolean result = super.start(writer);

        try {
            this.getTagValue();

            writer.write(this.renderPhoneComponent());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Applies the same two steps to each of the ten attributes. A value is treated as an
     * expression only when it is non-blank and starts with %{ and ends with }. For example,
     * "%{user.tel}" is cut to "user.tel" by substring(2, length - 1) and looked up with findValue.
     * A value without the wrapper is kept as a literal.
     */
    private void getTagValue() {

        if (StringUtils.isNotBlank(areaCodeId) && areaCodeId.startsWith("%{")
                && areaCodeId.endsWith("}")) {
            areaCodeId = areaCodeId.substring(2, areaCodeId.length() - 1);
            // The lookup result is cast to String, so the expression must evaluate to a String or
            // null. A null or blank result is then replaced by the default below.
            areaCodeId = (String) this.getStack().findValue(areaCodeId);
        }
        if (StringUtils.isBlank(areaCodeId)) {
            areaCodeId = PhoneTag.DEFAULT_AREACODE_ID;
        }

        if (StringUtils.isNotBlank(areaCodeName) && areaCodeName.startsWith("%{")
                && areaCodeName.endsWith("}")) {
            areaCodeName = areaCodeName.substring(2, areaCodeName.length() - 1);
            areaCodeName = (String) this.getStack().findValue(areaCodeName);
        }
        if (StringUtils.isBlank(areaCodeName)) {
            areaCodeName = PhoneTag.DEFAULT_AREACODE_NAME;
        }

        if (StringUtils.isNotBlank(hostCodeId) && hostCodeId.startsWith("%{")
                && hostCodeId.endsWith("}")) {
            hostCodeId = hostCodeId.substring(2, hostCodeId.length() - 1);
            hostCodeId = (String) this.getStack().findValue(hostCodeId);
        }
        if (StringUtils.isBlank(hostCodeId)) {
            hostCodeId = PhoneTag.DEFAULT_HOSTCODE_ID;
        }

        if (StringUtils.isNotBlank(hostCodeName) && hostCodeName.startsWith("%{")
                && hostCodeName.endsWith("}")) {
            hostCodeName = hostCodeName.substring(2, hostCodeName.length() - 1);
            hostCodeName = (String) this.getStack().findValue(hostCodeName);
        }
        if (StringUtils.isBlank(hostCodeName)) {
            hostCodeName = PhoneTag.DEFAULT_HOSTCODE_NAME;
        }

        if (StringUtils.isNotBlank(extCodeId) && extCodeId.startsWith("%{")
                && extCodeId.endsWith("}")) {
            extCodeId = extCodeId.substring(2, extCodeId.length() - 1);
            extCodeId = (String) this.getStack().findValue(extCodeId);
        }
        if (StringUtils.isBlank(extCodeId)) {
            extCodeId = PhoneTag.DEFAULT_EXTCODE_ID;
        }

        if (StringUtils.isNotBlank(extCodeName) && extCodeName.startsWith("%{")
                && extCodeName.endsWith("}")) {
            extCodeName = extCodeName.substring(2, extCodeName.length() - 1);
            extCodeName = (String) this.getStack().findValue(extCodeName);
        }
        if (StringUtils.isBlank(extCodeName)) {
            extCodeName = PhoneTag.DEFAULT_EXTCODE_NAME;
        }

        // Format is resolved like the other attributes. When it is blank, it falls back to the
        // area-host-extension layout.
        if (StringUtils.isNotBlank(format) && format.startsWith("%{") && format.endsWith("}")) {
            format = format.substring(2, format.length() - 1);
            format = (String) this.getStack().findValue(format);
        }
        if (StringUtils.isBlank(format)) {
            format = PhoneTag.FORMAT_A_H_E;
        }

        if (StringUtils.isNotBlank(areaCodeDefaultValue) && areaCodeDefaultValue.startsWith("%{")
                && areaCodeDefaultValue.endsWith("}")) {
            areaCodeDefaultValue = areaCodeDefaultValue.substring(2,
                    areaCodeDefaultValue.length() - 1);
            areaCodeDefaultValue = (String) this.getStack().findValue(areaCodeDefaultValue);
        }
        // Unlike the id, name and format attributes, the default values have no PhoneTag constant
        // to fall back on. A blank one becomes "", so the input renders with value=''.
        if (StringUtils.isBlank(areaCodeDefaultValue)) {
            areaCodeDefaultValue = "";
        }

        if (StringUtils.isNotBlank(hostCodeDefaultValue) && hostCodeDefaultValue.startsWith("%{")
                && hostCodeDefaultValue.endsWith("}")) {
            hostCodeDefaultValue = hostCodeDefaultValue.substring(2,
                    hostCodeDefaultValue.length() - 1);
            hostCodeDefaultValue = (String) this.getStack().findValue(hostCodeDefaultValue);
        }
        if (StringUtils.isBlank(hostCodeDefaultValue)) {
            hostCodeDefaultValue = "";
        }

        if (StringUtils.isNotBlank(extCodeDefaultValue) && extCodeDefaultValue.startsWith("%{")
                && extCodeDefaultValue.endsWith("}")) {
            extCodeDefaultValue = extCodeDefaultValue
                    .substring(2, extCodeDefaultValue.length() - 1);
            extCodeDefaultValue = (String) this.getStack().findValue(extCodeDefaultValue);
        }
        if (StringUtils.isBlank(extCodeDefaultValue)) {
            extCodeDefaultValue = "";
        }
    }

    /**
     * Matches the resolved format against the three layout constants. A blank format was already
     * replaced, so only a non-blank value that matches none of them reaches the end. In that case
     * it returns "", and start writes nothing visible.
     */
    private String renderPhoneComponent() {

        if (PhoneTag.FORMAT_A_H_E.equals(format)) {
            return this.renderAHEPhoneComponent();
        } else if (PhoneTag.FORMAT_A_H.equals(format)) {
            return this.renderAHPhoneComponent();
        } else if (PhoneTag.FORMAT_H_E.equals(format)) {
            return this.renderHEPhoneComponent();
        }
        return "";

    }

    private String renderHEPhoneComponent() {
        // "&nbsp;-&nbsp;" puts non-breaking spaces around the hyphen, so the separator stays on
        // the same line as its inputs.
        return this.renderHostCodeComponent() + "&nbsp;-&nbsp;" + this.renderExtCodeComponent();
    }

    private String renderAHPhoneComponent() {
        return this.renderAreaCodeComponent() + "&nbsp;-&nbsp;" + this.renderHostCodeComponent();
    }

    private String renderAHEPhoneComponent() {
        // Builds on the area-host layout and appends the extension, so the inputs appear in the
        // order area, host, extension.
        return this.renderAHPhoneComponent() + "&nbsp;-&nbsp;" + this.renderExtCodeComponent();
    }

    private String renderAreaCodeComponent() {
        // The area input is fixed at size 2 and maxlength 4. The resolved id, name and default
        // value are concatenated straight into single-quoted attributes.
        StringBuilder html = new StringBuilder(100);
        html.append(
                "<input title='区号' type='text' size='2' maxlength='4' id='" + areaCodeId + "' name='"
                        + areaCodeName + "' value='" + areaCodeDefaultValue + "'>");
        return html.toString();
    }

    private String renderHostCodeComponent() {
        // The host input uses size 10 and maxlength 8, while the other inputs in this class use
        // size 2.
        StringBuilder html = new StringBuilder(100);
        html.append(
                "<input title='主机号' type='text' size='10' maxlength='8' id='" + hostCodeId + "' name='"
                        + hostCodeName + "' value='" + hostCodeDefaultValue + "'>");
        return html.toString();
    }

    private String renderExtCodeComponent() {
        // The extension input shares size 2 with the area input but allows up to 6 characters.
        StringBuilder html = new StringBuilder(100);
        html.append(
                "<input title='分机号' type='text' size='2' maxlength='6' id='" + extCodeId + "' name='"
                        + extCodeName + "' value='" + extCodeDefaultValue + "'>");
        return html.toString();
    }

    /**
     * @return the areaCodeDefaultValue
     */
    public String getAreaCodeDefaultValue() {
        // Before start this returns the raw attribute, which may still be a %{...} expression.
        // After start it returns the resolved value or "".
        return areaCodeDefaultValue;
    }

    /**
     * @param areaCodeDefaultValue
     *            the areaCodeDefaultValue to set
     */
    public void setAreaCodeDefaultValue(String areaCodeDefaultValue) {
        // Stores the raw tag attribute; it is evaluated only when start runs.
        this.areaCodeDefaultValue = areaCodeDefaultValue;
    }

    /**
     * @return the areaCodeId
     */
    public String getAreaCodeId() {
        return areaCodeId;
    }

    /**
     * @param areaCodeId
     *            the areaCodeId to set
     */
    public void setAreaCodeId(String areaCodeId) {
        // The value may be a literal id or a %{...} expression; a blank value is replaced by the
        // PhoneTag default id during start.
        this.areaCodeId = areaCodeId;
    }

    /**
     * @return the areaCodeName
     */
    public String getAreaCodeName() {
        return areaCodeName;
    }

    /**
     * @param areaCodeName
     *            the areaCodeName to set
     */
    public void setAreaCodeName(String areaCodeName) {
        this.areaCodeName = areaCodeName;
    }

    /**
     * @return the extCodeDefaultValue
     */
    public String getExtCodeDefaultValue() {
        return extCodeDefaultValue;
    }

    /**
     * @param extCodeDefaultValue
     *            the extCodeDefaultValue to set
     */
    public void setExtCodeDefaultValue(String extCodeDefaultValue) {
        // As with the other default values, a blank value turns into "" once start has run.
        this.extCodeDefaultValue = extCodeDefaultValue;
    }

    /**
     * @return the extCodeId
     */
    public String getExtCodeId() {
        return extCodeId;
    }

    /**
     * @param extCodeId
     *            the extCodeId to set
     */
    public void setExtCodeId(String extCodeId) {
        this.extCodeId = extCodeId;
    }

    /**
     * @return the extCodeName
     */
    public String getExtCodeName() {
        return extCodeName;
    }

    /**
     * @param extCodeName
     *            the extCodeName to set
     */
    public void setExtCodeName(String extCodeName) {
        this.extCodeName = extCodeName;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        // After start this holds a non-blank format string, though it may be one that
        // renderPhoneComponent does not recognize.
        return format;
    }

    /**
     * @param format
     *            the format to set
     */
    public void setFormat(String format) {
        // A value that matches none of the three layout constants makes the component render
        // nothing.
        this.format = format;
    }

    /**
     * @return the hostCodeDefaultValue
     */
    public String getHostCodeDefaultValue() {
        return hostCodeDefaultValue;
    }

    /**
     * @param hostCodeDefaultValue
     *            the hostCodeDefaultValue to set
     */
    public void setHostCodeDefaultValue(String hostCodeDefaultValue) {
        this.hostCodeDefaultValue = hostCodeDefaultValue;
    }

    /**
     * @return the hostCodeId
     */
    public String getHostCodeId() {
        return hostCodeId;
    }

    /**
     * @param hostCodeId
     *            the hostCodeId to set
     */
    public void setHostCodeId(String hostCodeId) {
        this.hostCodeId = hostCodeId;
    }

    /**
     * @return the hostCodeName
     */
    public String getHostCodeName() {
        return hostCodeName;
    }

    /**
     * @param hostCodeName
     *            the hostCodeName to set
     */
    public void setHostCodeName(String hostCodeName) {
        // Stores the raw attribute. A blank value is replaced during start by the PhoneTag default
        // host name.
        this.hostCodeName = hostCodeName;
    }

}
