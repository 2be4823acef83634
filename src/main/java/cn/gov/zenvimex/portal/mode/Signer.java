/*
 * Serializable bean for a signer, with person and entity fields side by side, plain accessors and
 * no logic.
 */
package cn.gov.zenvimex.portal.mode;

import java.io.Serializable;

/**
 * Who signs a task: the person and, for an enterprise, the entity.
 */
public class Signer implements Serializable {

    private String name;
    private String idNumber;
    /**
     * A primitive int, 0 when never set; its values are not defined in this class.
     */
    private int type;
    /**
     * The entity fields are set independently of type; nothing here clears them for a person.
     */
    private String entityName;
    private String entityIdNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityIdNumber() {
        return entityIdNumber;
    }

    public void setEntityIdNumber(String entityIdNumber) {
        this.entityIdNumber = entityIdNumber;
    }
}
