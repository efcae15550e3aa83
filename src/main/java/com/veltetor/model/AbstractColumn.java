package com.veltetor.model;

/**
 * 分栏目模型的基类
 */

public abstract class AbstractColumn {
}
