/*
 * Builds the HTML for a date/time input made of separate parts and writes it when a Struts2 page
 * renders this component. start first resolves every attribute in place: a value written as %{...}
 * is evaluated on the value stack, and blank values get defaults. It then captures the current
 * time into the curr fields and picks a renderer from theme and format. The plain theme emits
 * select lists for year, month, day, hour, minute and second. The calendar theme emits a
 * Calendar.setup script for the date and the same select lists for the time. The attribute fields
 * and the curr fields are shared state filled during start, in that order, and read by every
 * renderer.
 */
package com.galtenex.cocoon.core.taglib;

import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.components.Component;

/**
 * 自定义Struts2标签，用于生成分段式日期时间控件
 * theme为plain时生成年、月、日、时、分、秒的下拉选择列表，
 * theme为calendar时生成绑定Calendar日历库的脚本，时间部分仍使用下拉选择列表
 * 各OnChangeCallback属性的值作为对应下拉选择列表的onchange脚本输出
 */
public class Datetime extends Component {

    /**
     * Each id/name field holds the raw tag attribute until getTagValue overwrites it with the
     * stack-evaluated value or its default. After start, the getters therefore return resolved
     * values, not what the tag supplied.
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
    /**
     * Id of the button that opens the calendar popup; when blank it falls back to the resolved
     * dateId.
     */
    private String buttonId;
    /**
     * Picks the renderer in start; it defaults to the calendar theme when blank, and any value
     * other than the two theme constants renders nothing.
     */
    private String theme;
    /**
     * Chooses which segments are rendered; the renderers compare it to DatetimeTag constants, and
     * a value ending in ":ss" also adds the seconds list.
     */
    private String format;
    /**
     * Normalised by getTagValue to exactly "true" or "false"; only "true" makes the renderers
     * preselect the current values.
     */
    private String init;
    /**
     * Lowest year offered in the year list, kept as a decimal string and parsed when the list is
     * built; it defaults to "1901".
     */
    private String startYear;
    /**
     * Highest year offered. setCurrentDatetime turns it into currYear, which starts the descending
     * year list and is the year preselected when init is true.
     */
    private String endYear;
    /**
     * Optional JavaScript placed verbatim in the onchange attribute of the matching select; there
     * is no default, so a blank value leaves the attribute out.
     */
    private String yearOnChangeCallback;
    private String monthOnChangeCallback;
    private String dayOnChangeCallback;
    private String hourOnChangeCallback;
    private String minuteOnChangeCallback;
    private String secondOnChangeCallback;
    /**
     * Set by setCurrentDatetime on each start and compared with loop counters to mark the selected
     * options; the month is stored as 1 to 12, not as the 0-based Calendar value.
     */
    private Integer currYear;
    private Integer currMonth;
    private Integer currDay;
    private Integer currHour;
    private Integer currMinute;
    private Integer currSecond;

    /**
     * The value stack passed to the base class is the one getTagValue uses, through getStack(), to
     * evaluate %{...} attributes.
     */
    public Datetime(ValueStack valueStack) {
        super(valueStack);
    }

    @Override
    public boolean start(Writer writer) {
        // The base start runs before anything is written, and its result is what this method
        // returns whatever happens in rendering.
        boolean result = super.start(writer);
        try {
            // Must run before setCurrentDatetime, because that method parses endYear, which only
            // holds a value once the default has been filled here.
            getTagValue(); // 获得标签属性值
            setCurrentDatetime(); // 设置当前时间
            // theme is never blank at this point, because getTagValue defaulted it, so only an
            // unrecognised value reaches the final branch.
            if (DatetimeTag.THEME_CALENDAR.equals(theme)) { // 如果主题是calendar（日期选择框）
                writer.write(renderThemeCalendarComponent()); // 使用日期选择框渲染
            } else if (DatetimeTag.THEME_PLAIN.equals(theme)) { // 如果主题是plain（下拉选择框）
                writer.write(renderThemePlainComponent()); // 使用下拉选择框渲染
            } else { // 如果都不是
                // For an unknown theme, nothing visible is written to the page.
                writer.write(""); // 渲染空字符串
            }
        } catch (IOException ex) {
            // Only write failures are caught here; a NumberFormatException from a non-numeric
            // year, or a ClassCastException from the stack, propagates out of start.
            Logger.getLogger(Datetime.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * 模板为plain(下拉选择框)的时候，渲染组件
     *
     * @return 下拉选择框组件的HTML
     */
    private String renderThemePlainComponent() {
        // 如果format等于年月日时分秒或年月日时分，说明同时包含年月日与时分秒，而进行渲染模板
        if (DatetimeTag.FORMAT_YYYY_MM_DD_HH_MM_SS.equals(format) || DatetimeTag.FORMAT_YYYY_MM_DD_HH_MM.equals(format)) {
            // Both full formats use the same renderer; renderPlainTimeComponent then checks the
            // ":ss" suffix to decide whether a seconds list follows the minutes.
            return renderPlainDatetimeComponent(); // 渲染时间年月日时分秒
            // 如果format值等于年月日，说明只有年月日，而进行渲染模板
        } else if (DatetimeTag.FORMAT_YYYY_MM_DD.equals(format)) {
            return renderPlainDateComponent(); // 渲染年月日
            // 如果format值等于时分秒或时分，说明只有时分秒，而进行渲染模板
        } else if (DatetimeTag.FORMAT_HH_MM_SS.equals(format) || DatetimeTag.FORMAT_HH_MM.equals(format)) {
            // A time-only format emits no date lists at all, just hour, minute and, when the
            // format ends in ":ss", second.
            return renderPlainTimeComponent(); // 渲染时分秒
        } else { // 如果format值为其他
            return ""; // 返回空字符串
        }
    }

    /**
     * 模板为日历（日期选择框）的时候，渲染组件
     *
     * @return 日期选择框组件的HTML
     */
    private String renderThemeCalendarComponent() {
        // 如果format值等于年月日时分秒或年月日时分，说明同时包含年月日与时分秒，而进行渲染模板
        if (DatetimeTag.FORMAT_YYYY_MM_DD_HH_MM_SS.equals(format) || DatetimeTag.FORMAT_YYYY_MM_DD_HH_MM.equals(format)) {
            return renderCalendarDatetimeComponent(); // 渲染年月日时分秒日历组件
            // 如果format值等于年月日，说明只有年月日，而进行渲染模板
        } else if (DatetimeTag.FORMAT_YYYY_MM_DD.equals(format)) {
            return renderCalendarDateComponent(); // 渲染年月日日历组件
            // 如果format值等于时分秒或时分，说明只有时分秒，而进行渲染模板
        } else if (DatetimeTag.FORMAT_HH_MM_SS.equals(format) || DatetimeTag.FORMAT_HH_MM.equals(format)) {
            // In the calendar theme a time-only format produces the same select lists as the plain
            // theme, with no script.
            return renderPlainTimeComponent(); // 渲染时分秒
        } else { // 如果format值为其他
            return ""; // 返回空字符串
        }
    }

    /**
     * 渲染下拉选择框日期组件的HTML：<select></select>-<select></select>-<select></select>
     * （年份选项从当前年份倒序生成至startYear，月份选项为1至12，日选项固定为1至31）
     *
     * @return 下拉选择框日期组件HTML
     */
    private String renderPlainDateComponent() {
        StringBuilder html = new StringBuilder(500);
        // The onchange attribute is added only when the callback is not blank. For example, a
        // yearOnChangeCallback of "f()" yields " onchange='f()' " inside the tag.
        html.append(new StringBuilder("<select id='").append(yearId).append("' name='").append(yearName).
                append("' ").append(StringUtils.isNotBlank(yearOnChangeCallback) ? (new StringBuilder(" onchange='")).
                append(yearOnChangeCallback).append("' ").toString() : "").append(">").toString()); // 开始渲染年份的下拉选择框
        // The first option has an empty value, so when init is false the list starts with nothing
        // chosen.
        html.append("<option value=''>--年--</option>");
        // 从当前年份倒序生成到开始年份
        for (int year = currYear, minYear = Integer.valueOf(startYear); year >= minYear; year--) {
            // currYear is where the loop starts, so with init true only the first real option is
            // marked selected.
            if ("true".equals(init) && year == currYear) { // 如果初始化属性值为true并且year等于当前年份
                html.append(new StringBuilder("<option value='").append(year).append("' selected>").append(year).append("</option>").toString());
            } else { // 如果不等于当前年份
                html.append(new StringBuilder("<option value='").append(year).append("'>").append(year).append("</option>").toString());
            }
        }
        html.append("</select>&nbsp;-&nbsp;");

        html.append(new StringBuilder("<select id='").append(monthId).append("' name='").append(monthName).
                append("' ").append(StringUtils.isNotBlank(monthOnChangeCallback) ? (new StringBuilder(" onchange='")).
                append(monthOnChangeCallback).append("' ").toString() : "").append(">").toString());
        html.append("<option value=''>--月--</option>");
        for (int i = 1; i <= 12; i++) {
            // 将月份格式化成两位数，比如i=9，则为09
            String strMonth = i < 10 ? new StringBuilder("0").append(i).toString() : String.valueOf(i);
            // currMonth is already 1-based, so i and currMonth compare directly; for example, in
            // March i = 3 matches and "03" is selected.
            if ("true".equals(init) && i == currMonth) {
                html.append(new StringBuilder("<option value='").append(strMonth).append("' selected>").append(strMonth).append("</option>").toString());
            } else {
                html.append(new StringBuilder("<option value='").append(strMonth).append("'>").append(strMonth).append("</option>").toString());
            }
        }
        html.append("</select>&nbsp;-&nbsp;");

        html.append(new StringBuilder("<select id='").append(dayId).append("' name='").append(dayName).
                append("' ").append(StringUtils.isNotBlank(dayOnChangeCallback) ? (new StringBuilder(" onchange='")).
                append(dayOnChangeCallback).append("' ").toString() : "").append(">").toString());
        html.append("<option value=''>--日--</option>");
        // The day list always has 31 entries, whatever the chosen month, and nothing here checks
        // that the date exists.
        for (int i = 1; i <= 31; i++) {
            String strDay = i < 10 ? new StringBuilder("0").append(i).toString() : String.valueOf(i);
            if ("true".equals(init) && i == currDay) {
                html.append(new StringBuilder("<option value='").append(strDay).append("' selected>").append(strDay).append("</option>").toString());
            } else {
                html.append(new StringBuilder("<option value='").append(strDay).append("'>").append(strDay).append("</option>").toString());
            }
        }
        // The date group ends with a single space, which separates it from the time lists when
        // both groups are rendered together.
        html.append("</select>&nbsp;");
        return html.toString();
    }

    /**
     * 渲染下拉选择框时间组件的HTML：<select></select>:<select></select>:<select></select>
     * （秒的下拉选择框只在format以:ss结尾时生成）
     *
     * @return 下拉选择框时间组件HTML
     */
    private String renderPlainTimeComponent() {
        StringBuilder html = new StringBuilder(500);
        html.append(new StringBuilder("<select id='").append(hourId).append("' name='").append(hourName).append("' ").
                append(StringUtils.isNotBlank(hourOnChangeCallback) ? (new StringBuilder(" onchange='")).append(hourOnChangeCallback).
                append("' ").toString() : "").append(">").toString());
        html.append("<option value=''>--时--</option>");
        // Hours run 0 to 23, padded to two digits, so 7 becomes "07"; with init true the current
        // HOUR_OF_DAY is selected.
        for (int i = 0; i < 24; i++) {
            String strHour = i < 10 ? new StringBuilder("0").append(i).toString() : String.valueOf(i);
            if ("true".equals(init) && i == currHour) {
                html.append(new StringBuilder("<option value='").append(strHour).append("' selected>").append(strHour).append("</option>").toString());
            } else {
                html.append(new StringBuilder("<option value='").append(strHour).append("'>").append(strHour).append("</option>").toString());
            }
        }
        html.append("</select>&nbsp;:&nbsp;");

        html.append(new StringBuilder("<select id='").append(minuteId).append("' name='").append(minuteName).
                append("' ").append(StringUtils.isNotBlank(minuteOnChangeCallback) ? (new StringBuilder(" onchange='")).
                append(minuteOnChangeCallback).append("' ").toString() : "").append(">").toString());
        html.append("<option value=''>--分--</option>");
        // Minutes run 0 to 59 with the same padding and selection rule as the hours.
        for (int i = 0; i < 60; i++) {
            String strMinute = i < 10 ? new StringBuilder("0").append(i).toString() : String.valueOf(i);
            if ("true".equals(init) && i == currMinute) {
                html.append(new StringBuilder("<option value='").append(strMinute).append("' selected>").append(strMinute).append("</option>").toString());
            } else {
                html.append(new StringBuilder("<option value='").append(strMinute).append("'>").append(strMinute).append("</option>").toString());
            }
        }
        html.append("</select>&nbsp;");

        // format is never null here because getTagValue defaults it. For example, "HH:mm:ss" adds
        // the seconds list, and "HH:mm" stops after the minutes.
        if (format.endsWith(":ss")) {
            // The minute list already ended with "&nbsp;", so this colon gives the same " : "
            // separator as the one between hours and minutes.
            html.append(":&nbsp;");

            html.append(new StringBuilder("<select id='").append(secondId).append("' name='").append(secondName).
                    append("' ").append(StringUtils.isNotBlank(secondOnChangeCallback) ? (new StringBuilder(" onchange='")).
                    append(secondOnChangeCallback).append("' ").toString() : "").append(">").toString());
            html.append("<option value=''>--秒--</option>");
            for (int i = 0; i < 60; i++) {
                String strSecond = i < 10 ? new StringBuilder("0").append(i).toString() : String.valueOf(i);
                if ("true".equals(init) && i == currSecond) {
                    html.append(new StringBuilder("<option value='").append(strSecond).append("' selected>").append(strSecond).append("</option>").toString());
                } else {
                    html.append(new StringBuilder("<option value='").append(strSecond).append("'>").append(strSecond).append("</option>").toString());
                }
            }
            html.append("</select>&nbsp;");
        }
        return html.toString();
    }

    /**
     * 渲染下拉日期时间组件的HTML：format值为yyyy-MM-dd HH:mm:ss或yyyy-MM-dd HH:mm时使用
     *
     * @return 下拉选择框日期时间组件HTML
     */
    private String renderPlainDatetimeComponent() {
        StringBuilder html = new StringBuilder(500);
        // The date lists come first, then the time lists; each call builds its own builder, so the
        // two results are simply concatenated.
        html.append(renderPlainDateComponent()); // 调用renderPlainDateComponent()，将下拉选择框日期组件HTML添加至html
        html.append(renderPlainTimeComponent()); // 调用renderPlainTimeComponent()，将下拉选择框时间组件HTML添加至html
        return html.toString();
    }

    /**
     * 渲染日历（日期选择框）日期组件的脚本：调用Calendar.setup将输入框与按钮绑定，
     * init为true时将输入框的值设为当前日期
     *
     * @return 日历日期组件HTML
     */
    private String renderCalendarDateComponent() {
        StringBuilder html = new StringBuilder(500);
        html.append("<script type='text/javascript'>");
        // Only a script is produced. The input field named by dateId and the button named by
        // buttonId are not generated here, and the script refers to them by id.
        html.append("Calendar.setup({"); // Calendar.setup()为Calendar日历库自带的方法
        html.append(new StringBuilder("inputField:'").append(dateId).append("',").toString());
        // The popup writes its chosen date in year-month-day form, the same shape as the value set
        // below when init is true.
        html.append("ifFormat:'%Y-%m-%d',");
        // When no buttonId was given, it equals dateId (see getTagValue), so the input field
        // itself is passed as the button.
        html.append(new StringBuilder("button:'").append(buttonId).append("'").toString());
        html.append("});");
        if ("true".equals(init)) {
            // Pre-fills the input with the year from endYear and today's month and day, each
            // padded to two digits. For example, endYear 2024, March 7 gives '2024-03-07'.
            html.append(new StringBuilder("document.getElementById('").append(dateId).append("').value='").
                    append(currYear).append("-").append(currMonth < 10 ? new StringBuilder("0").
                    append(currMonth).toString() : currMonth).append("-").append(currDay < 10 ? new StringBuilder("0").append(currDay).
                    toString() : currDay).append("'").toString());
        }
        html.append("</script>");
        return html.toString();
    }

    private String renderCalendarDatetimeComponent() {
        StringBuilder html = new StringBuilder(500);
        // The date part is the calendar script and the time part is the plain select lists, which
        // reuse format to decide on seconds.
        html.append(renderCalendarDateComponent());
        html.append(renderPlainTimeComponent());
        return html.toString();
    }

    /**
     * 获得Tag标签传入的属性或为属性赋默认值，%{...}形式的属性值从值栈中求值
     */
    private void getTagValue() {
        // Each attribute uses the same two steps. A value wrapped in %{ } is unwrapped and
        // evaluated on the value stack; for example, "%{form.birthId}" becomes "form.birthId", and
        // that expression is looked up. A blank result, before or after evaluation, then takes the
        // default.
        if (StringUtils.isNotBlank(dateId) && dateId.startsWith("%{") && dateId.endsWith("}")) {
            dateId = dateId.substring(2, dateId.length() - 1);
            // The cast requires the evaluated value to be a String or null; a null or blank result
            // is replaced by the default on the next check.
            dateId = (String) getStack().findValue(dateId);
        }
        if (StringUtils.isBlank(dateId)) {
            dateId = DatetimeTag.DEFAULT_DATE_ID;
        }
        if (StringUtils.isNotBlank(dateName) && dateName.startsWith("%{") && dateName.endsWith("}")) {
            dateName = dateName.substring(2, dateName.length() - 1);
            dateName = (String) getStack().findValue(dateName);
        }
        if (StringUtils.isBlank(dateName)) {
            dateName = DatetimeTag.DEFAULT_DATE_NAME;
        }
        if (StringUtils.isNotBlank(yearId) && yearId.startsWith("%{") && yearId.endsWith("}")) {
            yearId = yearId.substring(2, yearId.length() - 1);
            yearId = (String) getStack().findValue(yearId);
        }
        if (StringUtils.isBlank(yearId)) {
            yearId = DatetimeTag.DEFAULT_YEAR_ID;
        }
        if (StringUtils.isNotBlank(yearName) && yearName.startsWith("%{") && yearName.endsWith("}")) {
            yearName = yearName.substring(2, yearName.length() - 1);
            yearName = (String) getStack().findValue(yearName);
        }
        if (StringUtils.isBlank(yearName)) {
            yearName = DatetimeTag.DEFAULT_YEAR_NAME;
        }
        if (StringUtils.isNotBlank(monthId) && monthId.startsWith("%{") && monthId.endsWith("}")) {
            monthId = monthId.substring(2, monthId.length() - 1);
            monthId = (String) getStack().findValue(monthId);
        }
        if (StringUtils.isBlank(monthId)) {
            monthId = DatetimeTag.DEFAULT_MONTH_ID;
        }
        if (StringUtils.isNotBlank(monthName) && monthName.startsWith("%{") && monthName.endsWith("}")) {
            monthName = monthName.substring(2, monthName.length() - 1);
            monthName = (String) getStack().findValue(monthName);
        }
        if (StringUtils.isBlank(monthName)) {
            monthName = DatetimeTag.DEFAULT_MONTH_NAME;
        }
        if (StringUtils.isNotBlank(dayId) && dayId.startsWith("%{") && dayId.endsWith("}")) {
            dayId = dayId.substring(2, dayId.length() - 1);
            dayId = (String) getStack().findValue(dayId);
        }
        if (StringUtils.isBlank(dayId)) {
            dayId = DatetimeTag.DEFAULT_DAY_ID;
        }
        if (StringUtils.isNotBlank(dayName) && dayName.startsWith("%{") && dayName.endsWith("}")) {
            dayName = dayName.substring(2, dayName.length() - 1);
            dayName = (String) getStack().findValue(dayName);
        }
        if (StringUtils.isBlank(dayName)) {
            dayName = DatetimeTag.DEFAULT_DAY_NAME;
        }
        if (StringUtils.isNotBlank(hourId) && hourId.startsWith("%{") && hourId.endsWith("}")) {
            hourId = hourId.substring(2, hourId.length() - 1);
            hourId = (String) getStack().findValue(hourId);
        }
        if (StringUtils.isBlank(hourId)) {
            hourId = DatetimeTag.DEFAULT_HOUR_ID;
        }
        if (StringUtils.isNotBlank(hourName) && hourName.startsWith("%{") && hourName.endsWith("}")) {
            hourName = hourName.substring(2, hourName.length() - 1);
            hourName = (String) getStack().findValue(hourName);
        }
        if (StringUtils.isBlank(hourName)) {
            hourName = DatetimeTag.DEFAULT_HOUR_NAME;
        }
        if (StringUtils.isNotBlank(minuteId) && minuteId.startsWith("%{") && minuteId.endsWith("}")) {
            minuteId = minuteId.substring(2, minuteId.length() - 1);
            minuteId = (String) getStack().findValue(minuteId);
        }
        if (StringUtils.isBlank(minuteId)) {
            minuteId = DatetimeTag.DEFAULT_MINUTE_ID;
        }
        if (StringUtils.isNotBlank(minuteName) && minuteName.startsWith("%{") && minuteName.endsWith("}")) {
            minuteName = minuteName.substring(2, minuteName.length() - 1);
            minuteName = (String) getStack().findValue(minuteName);
        }
        if (StringUtils.isBlank(minuteName)) {
            minuteName = DatetimeTag.DEFAULT_MINUTE_NAME;
        }
        if (StringUtils.isNotBlank(secondId) && secondId.startsWith("%{") && secondId.endsWith("}")) {
            secondId = secondId.substring(2, secondId.length() - 1);
            secondId = (String) getStack().findValue(secondId);
        }
        if (StringUtils.isBlank(secondId)) {
            secondId = DatetimeTag.DEFAULT_SECOND_ID;
        }
        if (StringUtils.isNotBlank(secondName) && secondName.startsWith("%{") && secondName.endsWith("}")) {
            secondName = secondName.substring(2, secondName.length() - 1);
            secondName = (String) getStack().findValue(secondName);
        }
        if (StringUtils.isBlank(secondName)) {
            secondName = DatetimeTag.DEFAULT_SECOND_NAME;
        }
        // Resolved after dateId, because its default copies the already resolved dateId.
        if (StringUtils.isNotBlank(buttonId) && buttonId.startsWith("%{") && buttonId.endsWith("}")) {
            buttonId = buttonId.substring(2, buttonId.length() - 1);
            buttonId = (String) getStack().findValue(buttonId);
        }
        if (StringUtils.isBlank(buttonId)) {
            buttonId = dateId;
        }
        if (StringUtils.isNotBlank(theme) && theme.startsWith("%{") && theme.endsWith("}")) {
            theme = theme.substring(2, theme.length() - 1);
            theme = (String) getStack().findValue(theme);
        }
        // A blank theme, including one that evaluated to null, falls back to the calendar theme.
        if (StringUtils.isBlank(theme)) {
            theme = DatetimeTag.THEME_CALENDAR;
        }
        if (StringUtils.isNotBlank(format) && format.startsWith("%{") && format.endsWith("}")) {
            format = format.substring(2, format.length() - 1);
            format = (String) getStack().findValue(format);
        }
        // A blank format falls back to the full date-and-time format, which includes seconds.
        if (StringUtils.isBlank(format)) {
            format = DatetimeTag.FORMAT_YYYY_MM_DD_HH_MM_SS;
        }
        if (StringUtils.isNotBlank(init) && init.startsWith("%{") && init.endsWith("}")) {
            init = init.substring(2, init.length() - 1);
            init = (String) getStack().findValue(init);
        }
        // Anything other than the exact string "true" becomes "false", including null, "TRUE" and
        // "yes".
        if (!"true".equals(init)) {
            init = "false";
        }
        if (StringUtils.isNotBlank(startYear) && startYear.startsWith("%{") && startYear.endsWith("}")) {
            startYear = startYear.substring(2, startYear.length() - 1);
            startYear = (String) getStack().findValue(startYear);
        }
        // The year list must be parsable by Integer.valueOf, so a non-numeric value makes
        // rendering fail rather than fall back.
        if (StringUtils.isBlank(startYear)) {
            startYear = "1901";
        }
        if (StringUtils.isNotBlank(endYear) && endYear.startsWith("%{") && endYear.endsWith("}")) {
            endYear = endYear.substring(2, endYear.length() - 1);
            endYear = (String) getStack().findValue(endYear);
        }
        // Defaults to the current year, so by default the year list starts at this year and counts
        // down to startYear.
        if (StringUtils.isBlank(endYear)) {
            endYear = String.valueOf(TimeUtils.getYear(TimeUtils.now()));
        }
        // Callbacks are only evaluated, never defaulted; if a callback stays blank or null, the
        // renderers leave out its onchange attribute.
        if (StringUtils.isNotBlank(yearOnChangeCallback) && yearOnChangeCallback.startsWith("%{") && yearOnChangeCallback.endsWith("}")) {
            yearOnChangeCallback = yearOnChangeCallback.substring(2, yearOnChangeCallback.length() - 1);
            yearOnChangeCallback = (String) getStack().findValue(yearOnChangeCallback);
        }
        if (StringUtils.isNotBlank(monthOnChangeCallback) && monthOnChangeCallback.startsWith("%{") && monthOnChangeCallback.endsWith("}")) {
            monthOnChangeCallback = monthOnChangeCallback.substring(2, monthOnChangeCallback.length() - 1);
            monthOnChangeCallback = (String) getStack().findValue(monthOnChangeCallback);
        }
        if (StringUtils.isNotBlank(dayOnChangeCallback) && dayOnChangeCallback.startsWith("%{") && dayOnChangeCallback.endsWith("}")) {
            dayOnChangeCallback = dayOnChangeCallback.substring(2, dayOnChangeCallback.length() - 1);
            dayOnChangeCallback = (String) getStack().findValue(dayOnChangeCallback);
        }
        if (StringUtils.isNotBlank(hourOnChangeCallback) && hourOnChangeCallback.startsWith("%{") && hourOnChangeCallback.endsWith("}")) {
            hourOnChangeCallback = hourOnChangeCallback.substring(2, hourOnChangeCallback.length() - 1);
            hourOnChangeCallback = (String) getStack().findValue(hourOnChangeCallback);
        }
        if (StringUtils.isNotBlank(minuteOnChangeCallback) && minuteOnChangeCallback.startsWith("%{") && minuteOnChangeCallback.endsWith("}")) {
            minuteOnChangeCallback = minuteOnChangeCallback.substring(2, minuteOnChangeCallback.length() - 1);
            minuteOnChangeCallback = (String) getStack().findValue(minuteOnChangeCallback);
        }
        if (StringUtils.isNotBlank(secondOnChangeCallback) && secondOnChangeCallback.startsWith("%{") && secondOnChangeCallback.endsWith("}")) {
            secondOnChangeCallback = secondOnChangeCallback.substring(2, secondOnChangeCallback.length() - 1);
            secondOnChangeCallback = (String) getStack().findValue(secondOnChangeCallback);
        }
    }

    /**
     * 设置当前时间为init属性值为true的默认值
     */
    private void setCurrentDatetime() {
        // Reads the clock once, so the month, day, hour, minute and second all come from the same
        // moment.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // The year is not taken from the clock but from the resolved endYear, so a non-numeric
        // endYear throws NumberFormatException here.
        currYear = Integer.valueOf(endYear);// 结束年份作为当前年份
        // Calendar.MONTH is 0-based, so 1 is added; for example, January gives 0 + 1 = 1, which
        // matches the month loop.
        currMonth = c.get(Calendar.MONTH) + 1;// 当前月份
        currDay = c.get(Calendar.DAY_OF_MONTH);// 当前日
        currHour = c.get(Calendar.HOUR_OF_DAY);// 当前时
        currMinute = c.get(Calendar.MINUTE);// 当前分
        currSecond = c.get(Calendar.SECOND);// 当前秒
    }

    /**
     * The setters store raw tag strings; resolution and defaults happen only inside start, so
     * values set after rendering have no effect on output already written.
     */
    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public String getHourId() {
        return hourId;
    }

    public void setHourId(String hourId) {
        this.hourId = hourId;
    }

    public String getHourName() {
        return hourName;
    }

    public void setHourName(String hourName) {
        this.hourName = hourName;
    }

    public String getMinuteId() {
        return minuteId;
    }

    public void setMinuteId(String minuteId) {
        this.minuteId = minuteId;
    }

    public String getMinuteName() {
        return minuteName;
    }

    public void setMinuteName(String minuteName) {
        this.minuteName = minuteName;
    }

    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getYearId() {
        return yearId;
    }

    public void setYearId(String yearId) {
        this.yearId = yearId;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getInit() {
        return init;
    }

    public void setInit(String init) {
        this.init = init;
    }

    public String getFormat() {
        return format;
    }

    /**
     * A format that matches none of the DatetimeTag constants makes either theme render an empty
     * string.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public String getDayOnChangeCallback() {
        return dayOnChangeCallback;
    }

    public void setDayOnChangeCallback(String dayOnChangeCallback) {
        this.dayOnChangeCallback = dayOnChangeCallback;
    }

    public String getHourOnChangeCallback() {
        return hourOnChangeCallback;
    }

    public void setHourOnChangeCallback(String hourOnChangeCallback) {
        this.hourOnChangeCallback = hourOnChangeCallback;
    }

    public String getMinuteOnChangeCallback() {
        return minuteOnChangeCallback;
    }

    public void setMinuteOnChangeCallback(String minuteOnChangeCallback) {
        this.minuteOnChangeCallback = minuteOnChangeCallback;
    }

    public String getMonthOnChangeCallback() {
        return monthOnChangeCallback;
    }

    public void setMonthOnChangeCallback(String monthOnChangeCallback) {
        this.monthOnChangeCallback = monthOnChangeCallback;
    }

    public String getSecondOnChangeCallback() {
        return secondOnChangeCallback;
    }

    public void setSecondOnChangeCallback(String secondOnChangeCallback) {
        this.secondOnChangeCallback = secondOnChangeCallback;
    }

    public String getYearOnChangeCallback() {
        return yearOnChangeCallback;
    }

    public void setYearOnChangeCallback(String yearOnChangeCallback) {
        this.yearOnChangeCallback = yearOnChangeCallback;
    }

    public String getStartYear() {
        return startYear;
    }

    /**
     * After start this field holds the resolved value or "1901", not the raw attribute.
     */
    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getEndYear() {
        return endYear;
    }

    /**
     * After start this field holds the resolved value or the current year, and currYear is parsed
     * from it.
     */
    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }
}
