/*
 * Holds two medal lists, not_exists and exists, of the same ExistsEntity type with a role name and
 * an icon. Getters return the stored list references and setters keep the caller's lists, so
 * changes made on either side are shared.
 */
package com.fenrarel.entity;

import java.util.List;

public class MyMedalEntity {

    private List<ExistsEntity> not_exists;

    private List<ExistsEntity> exists;

    public List<ExistsEntity> getNot_exists() {
        return not_exists;
    }

    public void setNot_exists(List<ExistsEntity> not_exists) {
        this.not_exists = not_exists;
    }

    public List<ExistsEntity> getExists() {
        return exists;
    }

    public void setExists(List<ExistsEntity> exists) {
        this.exists = exists;
    }

    /**
     * Entry type used by both lists; its fields are returned as stored.
     */
    public static class ExistsEntity {
        private String roleName;
        private String roleIcon;

        public String getRoleIcon() {
            return roleIcon;
        }

        public void setRoleIcon(String roleIcon) {
            this.roleIcon = roleIcon;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
