/*
 * Names the ten extension fields a workflow instance can carry, plus a NULL placeholder. Each
 * constant has a property name and an index.
 */
package com.galtenex.cocoon.platform.workflow.engine.dict;

/**
 * <p>
 * 工作流实例扩展字段
 * </p>
 */
public enum WorkflowTaskExtendField {

  /**
   * This placeholder occupies ordinal 0, which pushes the numbered fields onto matching indices.
   */
  NULL(""),

  FIELD_1("extendField1"),

  FIELD_2("extendField2"),

  FIELD_3("extendField3"),

  FIELD_4("extendField4"),

  FIELD_5("extendField5"),

  FIELD_6("extendField6"),

  FIELD_7("extendField7"),

  FIELD_8("extendField8"),

  FIELD_9("extendField9"),

  FIELD_10("extendField10");

  private String name;

  WorkflowTaskExtendField(String name) {
    this.name = name;
  }

  /**
   * Because NULL is 0, FIELD_n reports index n; for example, FIELD_3 gives 3. Inserting a constant
   * before FIELD_10 breaks that match.
   */
  public Integer index() {
    return this.ordinal();
  }

  public String fieldName() {
    return name;
  }
}
