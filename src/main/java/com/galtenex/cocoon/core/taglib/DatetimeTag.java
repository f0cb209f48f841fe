/*
 * Exposes a JSP tag whose attributes, all plain strings, are collected by setters and handed to a
 * Datetime component. getBean creates that component on the request's value stack. populateParams,
 * which the Struts tag support runs after getBean, then copies each stored attribute onto it one
 * by one. The class only stores and forwards values and does not parse, validate or default any of
 * them, so an attribute absent from the page reaches the component as null. The public constants
 * provide paired default ids and names, two theme names and five format patterns.
 */
package com.galtenex.cocoon.core.taglib;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

public class DatetimeTag extends ComponentTagSupport {


    /**
     * Version id for serialization, needed because the JSP tag support classes this extends are
     * Serializable.
     */
    private static final long serialVersionUID = -525312450706276772L;


    /**
     * Default id and name constants come in pairs, one pair each for date, year, month, day, hour,
     * minute and second. Each pair holds the same string, for example '_dateValue' for both the
     * date id and the date name.
     */
    public static final String DEFAULT_DATE_ID = "_dateValue";

    public static final String DEFAULT_DATE_NAME = "_dateValue";

    public static final String DEFAULT_YEAR_ID = "_yearValue";

    public static final String DEFAULT_YEAR_NAME = "_yearValue";

    public static final String DEFAULT_MONTH_ID = "_monthValue";

    public static final String DEFAULT_MONTH_NAME = "_monthValue";

    public static final String DEFAULT_DAY_ID = "_dayValue";

    public static final String DEFAULT_DAY_NAME = "_dayValue";

    public static final String DEFAULT_HOUR_ID = "_hourValue";

    public static final String DEFAULT_HOUR_NAME = "_hourValue";

    public static final String DEFAULT_MINUTE_ID = "_minuteValue";

    public static final String DEFAULT_MINUTE_NAME = "_minuteValue";

    public static final String DEFAULT_SECOND_ID = "_secondValue";

    public static final String DEFAULT_SECOND_NAME = "_secondValue";

    /**
     * Theme names. populateParams forwards the theme attribute exactly as given, so this class
     * does not check a page value against these two.
     */
    public static final String THEME_PLAIN = "plain";

    public static final String THEME_CALENDAR = "calendar";


    /**
     * Format patterns ranging from a full date with seconds down to a bare hour and minute. This
     * class forwards the format attribute without comparing it to any of them.
     */
    public static final String FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String FORMAT_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    public static final String FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

    public static final String FORMAT_HH_MM_SS = "HH:mm:ss";

    public static final String FORMAT_HH_MM = "HH:mm";


    /**
     * Each attribute field holds the raw string the page set through its setter, or null if the
     * attribute was not given, until populateParams copies it to the component.
     */
    private String dateId;

    private String dateName;

    private String yearId;

    private String yearName;

    private String monthId;

    private String monthName;

    private String dayId;

    private String dayName;

    private String hourName;

    private String hourId;

    private String minuteName;

    private String minuteId;

    private String secondName;

    private String secondId;

    private String buttonId;

    private String theme;

    private String format;

    private String init;

    /**
     * Year bounds are kept as strings, with no numeric parsing and no check here that the start
     * year is not after the end year.
     */
    private String startYear;

    private String endYear;

    /**
     * One change callback per date or time part, each stored and passed on as an opaque string
     * without inspection.
     */
    private String yearOnChangeCallback;

    private String monthOnChangeCallback;

    private String dayOnChangeCallback;

    private String hourOnChangeCallback;

    private String minuteOnChangeCallback;

    private String secondOnChangeCallback;


    /**
     * @see org.apache.struts2.views.jsp.ComponentTagSupport#getBean(com.opensymphony.xwork2.util.ValueStack,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public Component getBean(ValueStack valueStack, HttpServletRequest request,
                             HttpServletResponse response) {

        // A fresh component is created per call and bound to the value stack passed in.
        // populateParams later casts this.component back to Datetime, so the type created here and
        // the type cast there must agree.
        return new Datetime(valueStack);
    }


    @Override
    protected void populateParams() {
        // The superclass call runs first so the common tag attributes are applied before the
        // date-time specific ones.
        super.populateParams();
        // The cast holds because component was created by getBean above; a different type returned
        // there would make this line throw ClassCastException.
        Datetime datetime = (Datetime) this.component;

        // Each setter receives the field as is, so a null passed here means the page left that
        // attribute out.
        datetime.setDateId(dateId);
        datetime.setDateName(dateName);

        datetime.setYearId(yearId);
        datetime.setYearName(yearName);

        datetime.setMonthId(monthId);
        datetime.setMonthName(monthName);

        datetime.setDayId(dayId);
        datetime.setDayName(dayName);

        datetime.setHourId(hourId);
        datetime.setHourName(hourName);

        datetime.setMinuteId(minuteId);
        datetime.setMinuteName(minuteName);

        datetime.setSecondId(secondId);
        datetime.setSecondName(secondName);

        datetime.setButtonId(buttonId);

        // The theme is passed through even if it matches neither THEME_PLAIN nor THEME_CALENDAR.
        datetime.setTheme(theme);

        datetime.setInit(init);

        datetime.setStartYear(startYear);
        datetime.setEndYear(endYear);

        datetime.setFormat(format);

        // Callbacks are copied in the same year-to-second order as the id and name pairs above.
        datetime.setYearOnChangeCallback(yearOnChangeCallback);
        datetime.setMonthOnChangeCallback(monthOnChangeCallback);
        datetime.setDayOnChangeCallback(dayOnChangeCallback);
        datetime.setHourOnChangeCallback(hourOnChangeCallback);
        datetime.setMinuteOnChangeCallback(minuteOnChangeCallback);
        datetime.setSecondOnChangeCallback(secondOnChangeCallback);

    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        // Setters are called by the JSP container for each attribute present on the tag, and each
        // only stores the value for populateParams to forward.
        this.format = format;
    }

    /**
     * @param init the init to set
     */
    public void setInit(String init) {
        this.init = init;
    }

    /**
     * @param buttonId the buttonId to set
     */
    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * @param dateId the dateId to set
     */
    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    /**
     * @param dateName the dateName to set
     */
    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    /**
     * @param dayId the dayId to set
     */
    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    /**
     * @param dayName the dayName to set
     */
    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    /**
     * @param hourId the hourId to set
     */
    public void setHourId(String hourId) {
        this.hourId = hourId;
    }

    /**
     * @param hourName the hourName to set
     */
    public void setHourName(String hourName) {
        this.hourName = hourName;
    }

    /**
     * @param minuteId the minuteId to set
     */
    public void setMinuteId(String minuteId) {
        this.minuteId = minuteId;
    }

    /**
     * @param minuteName the minuteName to set
     */
    public void setMinuteName(String minuteName) {
        this.minuteName = minuteName;
    }

    /**
     * @param monthId the monthId to set
     */
    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    /**
     * @param monthName the monthName to set
     */
    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    /**
     * @param secondId the secondId to set
     */
    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    /**
     * @param secondName the secondName to set
     */
    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    /**
     * @param theme the theme to set
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * @param yearId the yearId to set
     */
    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    /**
     * @param yearName the yearName to set
     */
    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    /**
     * The callback setters have no Javadoc but behave like the others: they store the string for
     * populateParams.
     */
    public void setDayOnChangeCallback(String dayOnChangeCallback) {
        this.dayOnChangeCallback = dayOnChangeCallback;
    }

    public void setHourOnChangeCallback(String hourOnChangeCallback) {
        this.hourOnChangeCallback = hourOnChangeCallback;
    }

    public void setMinuteOnChangeCallback(String minuteOnChangeCallback) {
        this.minuteOnChangeCallback = minuteOnChangeCallback;
    }

    public void setMonthOnChangeCallback(String monthOnChangeCallback) {
        this.monthOnChangeCallback = monthOnChangeCallback;
    }

    public void setSecondOnChangeCallback(String secondOnChangeCallback) {
        this.secondOnChangeCallback = secondOnChangeCallback;
    }

    public void setYearOnChangeCallback(String yearOnChangeCallback) {
        this.yearOnChangeCallback = yearOnChangeCallback;
    }

    /**
     * No check is made that the value is numeric.
     */
    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }
}
