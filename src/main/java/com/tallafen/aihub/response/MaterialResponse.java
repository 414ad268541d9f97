/*
 * Maps the get_materials reply: BaseResponse gives the code and message, and "data" gives the
 * materials.
 */
package com.tallafen.aihub.response;

import com.google.gson.annotations.SerializedName;
import com.tallafen.aihub.models.MaterialModel;

import java.util.ArrayList;

public class MaterialResponse extends BaseResponse {
    /**
     * PaginatorMaterials treats a null or empty list here as the end of the data.
     */
    @SerializedName("data")
    private ArrayList<MaterialModel> materialModels;

    public ArrayList<MaterialModel> getMaterialModels() {
        return materialModels;
    }

    public void setMaterialModels(ArrayList<MaterialModel> materialModels) {
        this.materialModels = materialModels;
    }
}
