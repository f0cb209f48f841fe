/*
 * Generates five source files for one Model subclass from FreeMarker templates: an action class, a
 * management JSP and its script, a table SQL chosen by database type, and a dictionary SQL.
 * process loads the templates and builds one context map from the class, its package, its @Table
 * and a fresh instance's identity. It adds one map per declared field, built from that field's
 * annotations, and renders each template with that context into outputDir. Existing files with the
 * same names are overwritten.
 */
package com.galtenex.cocoon.core.utils.codegen;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.dict.RecordState;
import com.galtenex.cocoon.core.utils.codegen.annotation.ComboBoxDict;
import com.galtenex.cocoon.core.utils.codegen.annotation.ComboBoxLocal;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldConfig;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldName;
import com.galtenex.cocoon.core.utils.codegen.annotation.FieldType;
import com.galtenex.cocoon.core.utils.codegen.annotation.Hidden;
import com.galtenex.cocoon.core.utils.codegen.annotation.Ignore;
import com.galtenex.cocoon.core.utils.codegen.annotation.Searchable;
import com.galtenex.cocoon.core.utils.codegen.annotation.TextValue;

import freemarker.template.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.StringUtils;
import org.springframework.ui.freemarker.FreeMarkerConfigurationFactoryBean;
import org.springframework.ui.freemarker.FreeMarkerTemplateUtils;

/**
 * 代码生成器：按模型类字段上的注解，用tpl/下的FreeMarker模板在outputDir中生成
 * Action、管理页JSP及其脚本、建表SQL（附静态SQL语句）和字典数据SQL，文件名见CodeFile。
 * 管理页与项目自己的管理页同样：引入common/manage.jsp，脚本调用manage(config)。
 * 建表SQL的模板按数据库类型选择：sql_&lt;dbType&gt;.ftl（现有oracle）。
 */
public class CodeGen {

	private static final String ROOT_PACKAGE = "com.galtenex.cocoon.";

	private Class<?> modelClass;

	private String outputDir;

	private String dbType;

	/**
	 * dbType selects the table template as "sql_" + dbType + ".ftl".
	 */
	public CodeGen(Class<?> modelClass, String outputDir, String dbType) {
		this.modelClass = modelClass;
		this.outputDir = outputDir;
		this.dbType = dbType;
	}

	/**
	 * 生成全部文件，目录不存在时先创建；失败时抛出RuntimeException
	 */
	public void process() {
		try {
			FreeMarkerConfigurationFactoryBean factory = new FreeMarkerConfigurationFactoryBean();
			factory.setTemplateLoaderPath("com/galtenex/cocoon/core/utils/codegen/tpl/");
			factory.setDefaultEncoding("UTF-8");
			Configuration configuration = factory.createConfiguration();

			Map<String, Object> context = buildContext();
			// classVar is taken from the context so file names and templates agree: LoginIp gives
			// LoginIpAction.java, loginIpManage.jsp, loginIpManage.js, loginIp.sql and
			// loginIp_dict.sql.
			String classVar = (String) context.get("classVar");

			CodeFile codeFile = new CodeFile();
			codeFile.setActionFile(modelClass.getSimpleName() + "Action.java");
			codeFile.setJspFile(classVar + "Manage.jsp");
			codeFile.setJsFile(classVar + "Manage.js");
			codeFile.setSqlFile(classVar + ".sql");
			codeFile.setDictFile(classVar + "_dict.sql");

			File dir = new File(outputDir);
			// The mkdirs result is ignored; an existing directory is fine.
			dir.mkdirs();
			write(configuration, "action.ftl", context, new File(dir, codeFile.getActionFile()));
			write(configuration, "jsp.ftl", context, new File(dir, codeFile.getJspFile()));
			write(configuration, "js.ftl", context, new File(dir, codeFile.getJsFile()));
			// Files are written in this order, so a missing template for dbType fails after the
			// first three files are already written.
			write(configuration, "sql_" + dbType + ".ftl", context, new File(dir, codeFile.getSqlFile()));
			write(configuration, "dict.ftl", context, new File(dir, codeFile.getDictFile()));
		} catch (Exception e) {
			throw new RuntimeException("代码生成失败：" + modelClass.getName(), e);
		}
	}

	private void write(Configuration configuration, String templateName, Map<String, Object> context, File file) throws Exception {
		// The whole template is rendered before the file is opened, so a template error leaves the
		// target file untouched.
		String content = FreeMarkerTemplateUtils.processTemplateIntoString(configuration.getTemplate(templateName, "UTF-8"), context);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}

	/**
	 * 模板数据：类、包、表、Action名及字段列表（每个字段一个Map）
	 */
	private Map<String, Object> buildContext() throws Exception {
		String className = modelClass.getSimpleName();
		String modelPackage = modelClass.getPackage().getName();
		// A package ending in ".model" gives the module package without that suffix, and the
		// action package becomes module + ".action"; other packages are used unchanged.
		String modulePackage = StringUtils.removeEnd(modelPackage, ".model");
		// 类名按大写字母分词：LoginIp -> Login, Ip
		String[] words = StringUtils.splitByCharacterTypeCamelCase(className);
		Table table = modelClass.getAnnotation(Table.class);

		Map<String, Object> context = new HashMap<String, Object>();
		context.put("className", className);
		context.put("classVar", StringUtils.uncapitalize(className));
		context.put("upperName", className.toUpperCase());
		context.put("modelPackage", modelPackage);
		context.put("actionPackage", modulePackage + ".action");
		// The root package prefix is removed and dots become slashes, so ROOT_PACKAGE + "sys.user"
		// gives "sys/user".
		context.put("modulePath", StringUtils.removeStart(modulePackage, ROOT_PACKAGE).replace('.', '/'));
		// Words joined with hyphens in lower case, so LoginIp gives "login-ip".
		context.put("actionName", StringUtils.join(words, "-").toLowerCase());
		// Falls back to "CO_" + words joined with underscores, so LoginIp gives CO_LOGIN_IP.
		context.put("tableName", table != null && StringUtils.isNotBlank(table.name()) ? table.name()
				: "CO_" + StringUtils.join(words, "_").toUpperCase());
		// The class must be a Model with a no-argument constructor; otherwise the cast or
		// reflection fails, and process wraps the error.
		context.put("identity", ((Model) modelClass.getDeclaredConstructor().newInstance()).getModelIdentity());
		context.put("stateNormal", RecordState.NORMAL.state());

		List<Map<String, Object>> fields = new ArrayList<Map<String, Object>>();
		// Subclass fields come first and Model's audit fields last. Unlike the DAO's field scan,
		// collections and arrays are kept.
		for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
						|| field.isAnnotationPresent(Transient.class)) {
					continue;
				}
				Map<String, Object> f = buildField(field);
				fields.add(f);
				if (Boolean.TRUE.equals(f.get("id"))) {
					// With several @Id fields the last one found wins, and without one idName is
					// absent.
					context.put("idName", field.getName());
				}
			}
		}
		context.put("fields", fields);
		return context;
	}

	private Map<String, Object> buildField(Field field) {
		Map<String, Object> f = new HashMap<String, Object>();
		FieldName fieldName = field.getAnnotation(FieldName.class);
		FieldConfig config = field.getAnnotation(FieldConfig.class);
		FieldType fieldType = field.getAnnotation(FieldType.class);
		Searchable searchable = field.getAnnotation(Searchable.class);
		ComboBoxDict comboBoxDict = field.getAnnotation(ComboBoxDict.class);
		ComboBoxLocal comboBoxLocal = field.getAnnotation(ComboBoxLocal.class);

		f.put("name", field.getName());
		f.put("label", fieldName != null ? fieldName.value() : field.getName());
		f.put("javaType", field.getType().getSimpleName());
		f.put("id", field.isAnnotationPresent(Id.class));
		// Model的审计字段及@Ignore字段只建列，不上页面
		f.put("ui", field.getDeclaringClass() != Model.class && !field.isAnnotationPresent(Ignore.class));
		f.put("hidden", field.isAnnotationPresent(Hidden.class));
		f.put("searchable", searchable != null);
		// @FieldType wins over @FieldConfig's inputType, and "text" is the fallback.
		f.put("type", fieldType != null ? fieldType.value() : config != null ? config.inputType() : "text");
		f.put("readOnly", config != null && (config.readOnly() || !config.editable()));
		// -1 stands for no limit when @FieldConfig is absent.
		f.put("maxLength", config != null ? config.maxLength() : -1);

		// 下拉框：字典（按字典类型由dict!dict.action取数据）、本地数据（同时生成字典数据，字典类型取字段名）；
		// @ComboBoxTree的字段与项目自己的管理页（如上级机构编号）一样为文本框
		List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
		if (comboBoxLocal != null) {
			for (TextValue textValue : comboBoxLocal.data()) {
				Map<String, Object> option = new HashMap<String, Object>();
				// A random id without dashes is made on each run, so the generated dictionary SQL
				// differs between runs.
				option.put("id", UUID.randomUUID().toString().replace("-", ""));
				option.put("text", textValue.text());
				option.put("value", textValue.value());
				options.add(option);
			}
		}
		f.put("options", options);
		// A dictionary combo wins when both annotations are present, though options are still
		// filled from the local data. Without either annotation the field has no "combo" key.
		if (comboBoxDict != null) {
			f.put("combo", "dict");
			f.put("dictType", comboBoxDict.type());
		} else if (comboBoxLocal != null) {
			f.put("combo", "local");
			f.put("dictType", field.getName());
		}
		return f;
	}
}
