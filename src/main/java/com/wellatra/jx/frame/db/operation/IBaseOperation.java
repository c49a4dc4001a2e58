package com.wellatra.jx.frame.db.operation;

import java.util.List;

/**
 * This is a generic create, read, update and delete contract for one entity type T stored in a
 * table.
 */
public interface IBaseOperation<T> {
    /**
     * 删除所有数据
     */
    public boolean clearTable();

    /**
     * 当数据为0时删除所有数据
     */
    public boolean clearTableZero();

    /**
     * 获取所有个数
     */
    public Long getCount();

    /**
     * 添加/更新DB
     *
     * @param t
     */
    public boolean addOrUpdateObj(T t);

    /**
     * 添加/更新DB
     *
     * @param list
     */
    public boolean addOrUpdateList(List<T> list);

    /**
     * 删除(物理)
     *
     * @param t
     */
    public boolean delete(T t);

    /**
     * 查询所有数据
     */
    public List<T> queryAll();

    /**
     * 根据ID查询--单个详情
     */
    public T queryObj(String id);
}
