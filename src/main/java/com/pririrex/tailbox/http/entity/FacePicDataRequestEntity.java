/*
 * Wraps the list of employee IDs whose face pictures are requested; the constructor stores the
 * given list itself, not a copy.
 */
package com.pririrex.tailbox.http.entity;

import java.util.List;

public class FacePicDataRequestEntity {

    public FacePicDataRequestEntity(List<String> listEmpIds){
        this.listEmpIds = listEmpIds;
    }

    List<String> listEmpIds;

    public List<String> getListEmpIds() {
        return listEmpIds;
    }

    public void setListEmpIds(List<String> listEmpIds) {
        this.listEmpIds = listEmpIds;
    }
}
