package com.galtenex.cocoon.core.service.impl;

import com.galtenex.cocoon.core.dao.Model;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * ModelService接口的默认实现，数据模型的处理方法由AbstractModelService提供
 * @see ModelService ModelService接口
 * @see AbstractModelService AbstractModelService抽象类
 */
@Service("modelService")
@Scope("singleton")
public class ModelServiceImpl<T extends Model> extends AbstractModelService<T> implements ModelService<T>{
    
}
