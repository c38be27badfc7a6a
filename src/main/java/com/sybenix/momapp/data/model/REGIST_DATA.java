/*
 * Holds the values a registration form collects: text fields, integer *Pos fields and two boolean
 * flags. clear() returns every field to the same default its initializer gives (empty strings, 0
 * and false), so one instance can be reused for a new form.
 */
package com.sybenix.momapp.data.model;

public class REGIST_DATA {
    public String Name = "";
    public String Phone = "";
    public String Email = "";
    public String Password = "";
    public String CheckPassword = "";
    public String Birthday = "";
    public String Sex = "";
    public String City = "";
    public String Area = "";
    public String Address = "";
    public String Height = "";
    public String Weight = "";
    public String Clothe = "";
    public String Shoes = "";
    public String Picture = "";
    public String CarrierBarcode = "";
    /**
     * The *Pos integers are stored separately from the matching text fields; nothing in this class
     * keeps the two in step, so callers must update both.
     */
    public int SexPos = 0;
    public int CityPos = 0;
    public int AreaPos = 0;
    public int HeightPos = 0;
    public int HeightPos2 = 0;
    public int WeightPos = 0;
    public int WeightPos2 = 0;
    public int ClothesPos = 0;
    public int ShoesPos = 0;
    public int ShoesPos2 = 0;
    public boolean AgreeRM = false;
    public boolean EnableButton = false;
    /**
     * Any field added to the class must also be reset here, or a reused instance will carry the
     * old value into the next form.
     */
    public void clear() {
        Name = "";
        Phone = "";
        Email = "";
        Password = "";
        CheckPassword = "";
        Birthday = "";
        Sex = "";
        City = "";
        Area = "";
        Address = "";
        Height = "";
        Weight = "";
        Clothe = "";
        Shoes = "";
        Picture = "";
        CarrierBarcode = "";
        SexPos = 0;
        CityPos = 0;
        AreaPos = 0;
        HeightPos = 0;
        HeightPos2 = 0;
        WeightPos = 0;
        WeightPos2 = 0;
        ClothesPos = 0;
        ShoesPos = 0;
        ShoesPos2 = 0;
        AgreeRM = false;
        EnableButton = false;
    }
}
