/*
 * Holds a diet food list response whose JSON keys are bound through Gson annotations: a success
 * string plus a list of food entries, each with names, nutrient values, trainer and database
 * identifiers, tags and source. Both the wrapper and the nested DataFoodListDetail implement
 * Parcelable and Serializable. The parcel code writes fields in a fixed order and the protected
 * Parcel constructors read them back in exactly that order, so any field added to one side must be
 * added at the same position on the other.
 */
package com.evberio.fitsw.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DietFoodList implements Parcelable, Serializable {

    /**
     * Kept as the raw string from the JSON "success" key; nothing here converts it to a boolean.
     */
    @Expose
    @SerializedName("success")
    private String success;
    /**
     * Stays null until set, until Gson finds a "data" key, or until the object is rebuilt from a
     * parcel, so callers of getData must handle null.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<DataFoodListDetail> data = null;

    public DietFoodList() {
    }

    /**
     * Only success and the list are stored; the list reference is kept as passed, not copied.
     */
    public DietFoodList(String success, ArrayList<DataFoodListDetail> dataFoodListDetails, String foodSource) {
        this.success = success;
        this.data = dataFoodListDetails;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<DataFoodListDetail> getData() {
        return data;
    }

    public void setData(ArrayList<DataFoodListDetail> dataFoodListDetails) {
        this.data = dataFoodListDetails;
    }

    /**
     * Reads success first and then the list, matching writeToParcel. A fresh list is always
     * assigned before readList fills it, so data is never null after unparceling even if null was
     * written. The nested class loader is needed so readList can locate DataFoodListDetail.CREATOR
     * for each element.
     */
    protected DietFoodList(Parcel in) {
        success = in.readString();
        this.data = new ArrayList<>();
        in.readList(data, DataFoodListDetail.class.getClassLoader());
    }

    /**
     * Required by Parcelable; the platform calls createFromParcel to rebuild instances and
     * newArray to size typed arrays.
     */
    public static final Parcelable.Creator<DietFoodList> CREATOR = new Parcelable.Creator<DietFoodList>() {
        @Override
        public DietFoodList createFromParcel(Parcel in) {
            return new DietFoodList(in);
        }

        @Override
        public DietFoodList[] newArray(int size) {
            return new DietFoodList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because neither class carries file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(success);
        // writeList writes each element as a tagged value, so each DataFoodListDetail is parcelled
        // through its own writeToParcel.
        dest.writeList(data);
    }

    /**
     * One food entry. Nutrient values such as calories, protein, carbs and fat are held as
     * strings, so any arithmetic needs parsing by the caller.
     */
    public static class DataFoodListDetail implements Parcelable, Serializable {
        @Expose
        @SerializedName("foodID")
        private String foodID;
        @Expose
        @SerializedName("foodName")
        private String foodName;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("calories")
        private String calories;
        @Expose
        @SerializedName("protein")
        private String protein;
        @Expose
        @SerializedName("carbs")
        private String carbs;
        @Expose
        @SerializedName("fat")
        private String fat;
        @Expose
        @SerializedName("trainercode")
        private String trainerCode;
        @Expose
        @SerializedName("item_db_id")
        private String itemDBID;
        @Expose
        @SerializedName("item_db_name")
        private String foodDBName;
        @Expose
        @SerializedName("defaultItem")
        private String defaultItem;
        @Expose
        @SerializedName("vegetables")
        private String vegetables;
        @Expose
        @SerializedName("fruits")
        private String fruits;
        /**
         * Parceled as a string list; a null list is written as a null marker and read back as
         * null, not as an empty list.
         */
        @Expose
        @SerializedName("diets")
        private List<String> diets = null;
        @Expose
        @SerializedName("food_source")
        private String foodSource;

        private int food_number;

        public int getFood_number() {
            return food_number;
        }

        public void setFood_number(int food_number) {
            this.food_number = food_number;
        }

        /**
         * Mapped from JSON but not included in writeToParcel, so it is null on an instance rebuilt
         * from a parcel.
         */
        @Expose
        @SerializedName("user_id_number")
        private String user_id_number;

        public DataFoodListDetail() {
        }

        /**
         * Sets every parceled field; food_number and user_id_number are left at their defaults.
         */
        public DataFoodListDetail(String foodID, String foodName, String link, String calories, String protein, String carbs, String fat, String trainerCode, String itemDBID, String foodDBName, String defaultItem, String vegetables, String fruits, List<String> diets, String foodSource) {
            this.foodID = foodID;
            this.foodName = foodName;
            this.link = link;
            this.calories = calories;
            this.protein = protein;
            this.carbs = carbs;
            this.fat = fat;
            this.trainerCode = trainerCode;
            this.itemDBID = itemDBID;
            this.foodDBName = foodDBName;
            this.defaultItem = defaultItem;
            this.vegetables = vegetables;
            this.fruits = fruits;
            this.diets = diets;
            this.foodSource = foodSource;
        }

        public String getFruits() {
            return fruits;
        }

        public void setFruits(String fruits) {
            this.fruits = fruits;
        }

        public String getVegetables() {
            return vegetables;
        }

        public void setVegetables(String vegetables) {
            this.vegetables = vegetables;
        }

        public List<String> getDiets() {
            return diets;
        }

        public void setDiets(List<String> diets) {
            this.diets = diets;
        }

        public String getItemDBID() {
            return itemDBID;
        }

        public void setItemDBID(String itemDBID) {
            this.itemDBID = itemDBID;
        }

        public String getTrainerCode() {
            return trainerCode;
        }

        public void setTrainerCode(String trainerCode) {
            this.trainerCode = trainerCode;
        }

        public String getFoodDBName() {
            return foodDBName;
        }

        public void setFoodDBName(String foodDBName) {
            this.foodDBName = foodDBName;
        }

        public String getFoodID() {
            return foodID;
        }

        public void setFoodID(String foodID) {
            this.foodID = foodID;
        }

        public String getFoodName() {
            return foodName;
        }

        public void setFoodName(String foodName) {
            this.foodName = foodName;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCalories() {
            return calories;
        }

        public void setCalories(String calories) {
            this.calories = calories;
        }

        public String getProtein() {
            return protein;
        }

        public void setProtein(String protein) {
            this.protein = protein;
        }

        public String getCarbs() {
            return carbs;
        }

        public void setCarbs(String carbs) {
            this.carbs = carbs;
        }

        public String getFat() {
            return fat;
        }

        public String getDefaultItem() {
            return defaultItem;
        }

        public void setDefaultItem(String defaultItem) {
            this.defaultItem = defaultItem;
        }

        public void setFat(String fat) {
            this.fat = fat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Thirteen strings, then the diets list, then foodSource. This order is the contract
            // with the Parcel constructor below, which reads the same fifteen values in the same
            // sequence.
            dest.writeString(foodID);
            dest.writeString(foodName);
            dest.writeString(link);
            dest.writeString(calories);
            dest.writeString(protein);
            dest.writeString(carbs);
            dest.writeString(fat);
            dest.writeString(trainerCode);
            dest.writeString(itemDBID);
            dest.writeString(foodDBName);
            dest.writeString(defaultItem);
            dest.writeString(vegetables);
            dest.writeString(fruits);
            dest.writeStringList(diets);
            dest.writeString(foodSource);
        }

        /**
         * Must mirror writeToParcel step for step. Reading out of order would silently shift
         * values between fields, for example putting calories into the link field.
         */
        protected DataFoodListDetail(Parcel in) {
            foodID = in.readString();
            foodName = in.readString();
            link = in.readString();
            calories = in.readString();
            protein = in.readString();
            carbs = in.readString();
            fat = in.readString();
            trainerCode = in.readString();
            itemDBID = in.readString();
            foodDBName = in.readString();
            defaultItem = in.readString();
            vegetables = in.readString();
            fruits = in.readString();
            diets = in.createStringArrayList();
            foodSource = in.readString();
        }

        public String getUser_id_number() {
            return user_id_number;
        }

        public void setUser_id_number(String user_id_number) {
            this.user_id_number = user_id_number;
        }

        public String getFoodSource() {
            return foodSource;
        }

        public void setFoodSource(String foodSource) {
            this.foodSource = foodSource;
        }

        /**
         * Looked up through the class loader passed to readList in the outer class when the list
         * of entries is unparceled.
         */
        public static final Parcelable.Creator<DataFoodListDetail> CREATOR = new Parcelable.Creator<DataFoodListDetail>() {
            @Override
            public DataFoodListDetail createFromParcel(Parcel in) {
                return new DataFoodListDetail(in);
            }

            @Override
            public DataFoodListDetail[] newArray(int size) {
                return new DataFoodListDetail[size];
            }
        };
    }
}
