/*
 * Builds a tree of query conditions: a node with a relation (AND or OR) groups child conditions,
 * while a node with a null relation is a leaf expression of column, operator and values. Callers
 * add children with addItem, then flush rebuilds each level's children into a HashSet and links
 * parents. getAllExpr walks the tree to collect the leaf expressions, and equals and hashCode
 * compare the column fields, operator, values, style, relation and children.
 */
package com.huawei.smartcare.dac.sdk.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.smartcare.dac.bean.RelationOperator;
import com.huawei.smartcare.dac.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 每一行查询表达式
 *
 *
 */
public class Condition extends Column {
    /**
     * 与操作符，或操作符，如： AND OR
     */
    public static enum Type {
        AND("AND"), OR("OR") ;

        private Type(String name) {
            nName = name;
        }

        public String toString() {
            return nName;
        }

        private String nName;
    };

    private RelationOperator operator;

    private List<String> values;

    /**
     * 与操作符，或操作符，如： AND OR
     */
    private Type relation;

    /**
     * Starts as an ArrayList; flush swaps it for a HashSet on any node whose relation is set.
     */
    private Collection<Condition> childs = new ArrayList<Condition>();

    private boolean ignoreCase;
    /**
     * 值无列表的样式 目前都用IDENTIFIER
     */
    private Style style = Style.IDENTIFIER;

    /**
     * Set only by flush; getParent is kept out of JSON so serialising does not loop back up the
     * tree.
     */
    private Condition parent;

    public RelationOperator getOperator() {
        return operator;
    }

    public void setOperator(RelationOperator operator) {
        this.operator = operator;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public Type getRelation() {
        return relation;
    }

    public void setRelation(Type relation) {
        this.relation = relation;
    }

    public Collection<Condition> getChilds() {
        return childs;
    }

    public void setChilds(Set<Condition> childs) {
        this.childs = childs;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * 获取右值信息，需要为列
     */
    private Column rightColumn;

    /**
     * 父节点，不参与序列化
     */
    @JSONField(serialize = false)
    public Condition getParent() {
        return parent;
    }

    private void setParent(Condition parent) {
        this.parent = parent;
    }

    /**
     * @return the rightColumn
     */
    public Column getRightColumn() {
        return rightColumn;
    }

    /**
     * @param rightColumn
     *            the rightColumn to set
     */
    public void setRightColumn(Column rightColumn) {
        this.rightColumn = rightColumn;
    }

    /**
     * Returns null for a leaf (no relation), so callers must check before iterating.
     */
    public Iterator<Condition> iterator() {
        if (relation == null) {
            return null;
        } else {
            return new Iterator<Condition>() {
                private Iterator<Condition> iter = childs.iterator();

                public boolean hasNext() {
                    return iter.hasNext();
                }

                public Condition next() {
                    return iter.next();
                }

                public void remove() {
                    // 不支持删除，调用无效果
                }
            };
        }
    }

    public void addItem(Condition item) {
        childs.add(item);
    }

    @JSONField(serialize = false)
    public String getExpr() {
        return new StringBuilder().append(getId()).append(" ")
                .append(operator).append(" ").append(values).toString();
    }

    public String toString() {
        StringBuffer out = new StringBuffer();

        // Nests each child's own toString through the children list, so a group prints its whole
        // subtree; the trailing hash code tells apart nodes that print alike.
        out.append(relation != null ? relation.name() : " ").append(childs)
                .append(" ").append(getId()).append(" ").append(operator)
                .append(" ").append(values).append(" ").append("(")
                .append(this.hashCode()).append(")\n");
        return out.toString();
    }

    // 所有的表达式
    @JSONField(serialize = false)
    public List<Condition> getAllExpr() {
        // Collects leaves depth first in iteration order: for AND[a, OR[b, c]] built with addItem
        // the result is [a, b, c]. A leaf itself returns an empty list because its iterator is
        // null.
        List<Condition> allExpr = new ArrayList<Condition>();
        Iterator<Condition> iter = iterator();
        if (iter == null) {
            return allExpr;
        }
        while (iter.hasNext()) {
            Condition c = iter.next();
            if (c.getRelation() == null) {
                allExpr.add(c);
            } else {
                allExpr.addAll(c.getAllExpr());
            }
        }
        return allExpr;
    }

    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Empty means no id and no children; a condition holding values but no id still counts as
        // empty.
        return getId() == null && (childs == null || childs.size() < 1);
    }

    @JSONField(serialize = false)
    public boolean isLike() {
        return isOperator(RelationOperator.LIKE);
    }

    @JSONField(serialize = false)
    public boolean isNotLike() {
        return isOperator(RelationOperator.NOTLIKE);
    }

    @JSONField(serialize = false)
    public boolean isOperator(RelationOperator operator) {
        // The operator must be set, otherwise this throws NullPointerException.
        return this.operator.equals(operator);
    }

    public int hashCode() {
        // Mixes in children, values, relation, operator and the inherited column fields, so
        // changing any of them after the node sits in a parent's HashSet changes its hash; make
        // changes before flush.
        int result = childs.hashCode();
        // The multiplier is read from config on every call and must parse as an int, otherwise
        // Integer.valueOf throws NumberFormatException.
        int defNum = Integer.valueOf(ResourceUtil
                .getConfigItem(ResourceUtil.DEFAULT_HASHCODE));
        result = result * defNum + this.getStyle().hashCode();
        result += values == null ? 0 : values.hashCode();
        result += relation == null ? 0 : relation.hashCode();
        result += operator == null ? 0 : operator.hashCode();
        result += this.getType() == null ? 0 : this.getType().hashCode();
        result += this.getId() == null ? 0 : this.getId().hashCode();
        result += this.getLabel() == null ? 0 : this.getLabel().hashCode();
        result += this.getDesc() == null ? 0 : this.getDesc().hashCode();
        result += this.getStyle() == null ? 0 : this.getStyle().hashCode();
        return result;
    }

    // 两者都为 null 时视为相等
    private boolean itemEq(Object other, Object self) {
        if (other == self || (other != null && other.equals(self))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof Condition)) {
            return false;
        }
        Condition outter = (Condition) other;
        // Children are compared with the collection's own equals, so an ArrayList of children
        // never equals a HashSet of them; compare nodes that are both flushed or both unflushed.
        boolean isEuqal = itemEq(outter.getId(), this.getId())
                && itemEq(outter.getLabel(), this.getLabel())
                && itemEq(outter.getDesc(), this.getDesc())
                && itemEq(outter.getType(), this.getType())
                && itemEq(outter.getOperator(), this.getOperator())
                && itemEq(outter.getValues(), this.getValues())
                && itemEq(outter.getStyle(), this.getStyle())
                && itemEq(outter.getRelation(), this.relation)
                && itemEq(outter.getChilds(), this.childs);
        if (isEuqal) {
            // Functions are compared last: both null is equal, exactly one null is unequal,
            // otherwise Function.equals decides.
            if (outter.getFunction() == null && this.getFunction() == null) {
                isEuqal = true;
            } else if (outter.getFunction() == null
                    || this.getFunction() == null) {
                isEuqal = false;
            } else {
                isEuqal = this.getFunction().equals(outter.getFunction());
            }
        }
        return isEuqal;
    }

    /**
     * 递归整理子条件：子条件放入HashSet，并设置其父节点
     *
     */
    public void flush() {
        if (this.getRelation() != null) {
            // Children are copied to an array first because the field is replaced with a new
            // HashSet while they are re-added.
            Condition[] cons = childs.toArray(new Condition[0]);
            this.childs = new HashSet<Condition>();
            for (Condition child : cons) {
                // Each child is flushed before it is added, so its hash is settled when the set
                // stores it; children equal by equals collapse into one.
                child.flush();
                child.setParent(this);
                this.childs.add(child);
            }
        }
    }
}
