/*
 * Holds one record of about sixty text values plus a selection flag, as a plain serializable bean
 * with a getter and a setter for each field. Nothing is computed, checked or converted: each
 * setter stores its argument as given, and each getter hands back whatever was last stored. No
 * setter reads or writes any field other than its own, so the fields can be filled in any order
 * and in any subset. A field never set reads back as null, or false for the flag.
 */
package com.peltatra.bean;

import java.io.Serializable;

/**
 * Default Java serialization writes every non-transient field of this class. Adding, removing,
 * renaming or retyping a field therefore changes the serialized form, and with no serialVersionUID
 * declared it also changes the identifier the JVM computes for the class.
 */
public class JybJSDutyBean implements Serializable {

	/**
	 * Every field except checked is a String held exactly as the caller passed it, with no
	 * trimming, parsing or format check, so empty strings and nulls are both kept as distinct
	 * values.
	 */
	private String tdh2;
	private String bz;
	private String wldh;
	/**
	 * This is the only primitive field, so it starts as false rather than null. Its getter uses
	 * the is-prefix form, which makes bean tooling see the property name as "checked".
	 */
	private boolean checked;
	private String xh2;
	private String xx;
	private String cldtid;
	private String dbkssj;
	/**
	 * tdh1 and tdh2 are independent fields, as are xh1 and xh2. Setting one of a pair leaves the
	 * other as it was.
	 */
	private String tdh1;
	private String eta;
	private String wzxx;
	private String jcsjmdd;
	private String zxsx;
	private String zqzh;
	/**
	 * ywccount and wccount, like sycs, hold text even though their names suggest counts. A caller
	 * that needs numbers must parse them itself, and null or non-numeric text is not rejected
	 * here.
	 */
	private String ywccount;
	private String rwcid;
	private String mdddmzzmc;
	private String yxj;
	private String yjjl;
	private String idh;
	private String ywcm;
	private String xzdm;
	private String qyddm;
	private String sjxm;
	private String ssqy;
	private String xh1;
	private String xzdmmd;
	private String zylb;
	private String fszlsj;
	private String ckhc;
	private String rwpc;
	private String jsrwsj;
	private String mdddmmc;
	private String qyddmmc;
	private String xzdmqymc;
	private String sscdmc;
	private String mdddm;
	private String xzdmqy;
	private String pczt;
	private String mtupflag;
	private String sfkf;
	private String cmdm;
	private String zwcm;
	private String rwsx;
	private String wccount;
	private String cc;
	private String sycs;
	private String xzdmmdmc;
	private String dbjssj;
	private String cheh;
	private String mdddmzz;
	private String cq;
	private String ddbb;
	private String lrsj;
	private String sjh;
	private String czupflag;
	private String sfzh;
	private String cw;
	private String xsgsm;
	private String qyid;
	private String sscd;
	private String pcdidh;

	/**
	 * Setters assign the reference directly. That is enough for String values, since they cannot
	 * be changed after the assignment.
	 */
	public String getTdh2() {
		return tdh2;
	}

	public void setTdh2(String tdh2) {
		this.tdh2 = tdh2;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getWldh() {
		return wldh;
	}

	public void setWldh(String wldh) {
		this.wldh = wldh;
	}

	/**
	 * The getter is named isChecked, not getChecked, because the field is a primitive boolean.
	 * Renaming it changes the property name that reflection-based tools derive.
	 */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getXh2() {
		return xh2;
	}

	public void setXh2(String xh2) {
		this.xh2 = xh2;
	}

	/**
	 * From here on, the accessors list the setter before the getter and read through this.field.
	 * Their behavior is the same as the pairs above.
	 */
	public void setXx(String xx){
		this.xx = xx;
	}

	public String getXx(){
		return this.xx;
	}

	public void setCldtid(String cldtid){
		this.cldtid = cldtid;
	}

	public String getCldtid(){
		return this.cldtid;
	}

	public void setDbkssj(String dbkssj){
		this.dbkssj = dbkssj;
	}

	public String getDbkssj(){
		return this.dbkssj;
	}

	public void setTdh1(String tdh1){
		this.tdh1 = tdh1;
	}

	public String getTdh1(){
		return this.tdh1;
	}

	public void setEta(String eta){
		this.eta = eta;
	}

	public String getEta(){
		return this.eta;
	}

	public void setWzxx(String wzxx){
		this.wzxx = wzxx;
	}

	public String getWzxx(){
		return this.wzxx;
	}

	public void setJcsjmdd(String jcsjmdd){
		this.jcsjmdd = jcsjmdd;
	}

	public String getJcsjmdd(){
		return this.jcsjmdd;
	}

	public void setZxsx(String zxsx){
		this.zxsx = zxsx;
	}

	public String getZxsx(){
		return this.zxsx;
	}

	public void setZqzh(String zqzh){
		this.zqzh = zqzh;
	}

	public String getZqzh(){
		return this.zqzh;
	}

	/**
	 * ywccount has no link to wccount in code. Setting one never updates the other, so callers
	 * have to keep them consistent if they are meant to match.
	 */
	public void setYwccount(String ywccount){
		this.ywccount = ywccount;
	}

	public String getYwccount(){
		return this.ywccount;
	}

	public void setRwcid(String rwcid){
		this.rwcid = rwcid;
	}

	public String getRwcid(){
		return this.rwcid;
	}

	public void setMdddmzzmc(String mdddmzzmc){
		this.mdddmzzmc = mdddmzzmc;
	}

	public String getMdddmzzmc(){
		return this.mdddmzzmc;
	}

	public void setYxj(String yxj){
		this.yxj = yxj;
	}

	public String getYxj(){
		return this.yxj;
	}

	public void setYjjl(String yjjl){
		this.yjjl = yjjl;
	}

	public String getYjjl(){
		return this.yjjl;
	}

	public void setIdh(String idh){
		this.idh = idh;
	}

	public String getIdh(){
		return this.idh;
	}

	public void setYwcm(String ywcm){
		this.ywcm = ywcm;
	}

	public String getYwcm(){
		return this.ywcm;
	}

	public void setXzdm(String xzdm){
		this.xzdm = xzdm;
	}

	public String getXzdm(){
		return this.xzdm;
	}

	public void setQyddm(String qyddm){
		this.qyddm = qyddm;
	}

	public String getQyddm(){
		return this.qyddm;
	}

	public void setSjxm(String sjxm){
		this.sjxm = sjxm;
	}

	public String getSjxm(){
		return this.sjxm;
	}

	public void setSsqy(String ssqy){
		this.ssqy = ssqy;
	}

	public String getSsqy(){
		return this.ssqy;
	}

	public void setXh1(String xh1){
		this.xh1 = xh1;
	}

	public String getXh1(){
		return this.xh1;
	}

	public void setXzdmmd(String xzdmmd){
		this.xzdmmd = xzdmmd;
	}

	public String getXzdmmd(){
		return this.xzdmmd;
	}

	public void setZylb(String zylb){
		this.zylb = zylb;
	}

	public String getZylb(){
		return this.zylb;
	}

	public void setFszlsj(String fszlsj){
		this.fszlsj = fszlsj;
	}

	public String getFszlsj(){
		return this.fszlsj;
	}

	public void setCkhc(String ckhc){
		this.ckhc = ckhc;
	}

	public String getCkhc(){
		return this.ckhc;
	}

	public void setRwpc(String rwpc){
		this.rwpc = rwpc;
	}

	public String getRwpc(){
		return this.rwpc;
	}

	public void setJsrwsj(String jsrwsj){
		this.jsrwsj = jsrwsj;
	}

	public String getJsrwsj(){
		return this.jsrwsj;
	}

	public void setMdddmmc(String mdddmmc){
		this.mdddmmc = mdddmmc;
	}

	public String getMdddmmc(){
		return this.mdddmmc;
	}

	public void setQyddmmc(String qyddmmc){
		this.qyddmmc = qyddmmc;
	}

	public String getQyddmmc(){
		return this.qyddmmc;
	}

	public void setXzdmqymc(String xzdmqymc){
		this.xzdmqymc = xzdmqymc;
	}

	public String getXzdmqymc(){
		return this.xzdmqymc;
	}

	public void setSscdmc(String sscdmc){
		this.sscdmc = sscdmc;
	}

	public String getSscdmc(){
		return this.sscdmc;
	}

	public void setMdddm(String mdddm){
		this.mdddm = mdddm;
	}

	public String getMdddm(){
		return this.mdddm;
	}

	public void setXzdmqy(String xzdmqy){
		this.xzdmqy = xzdmqy;
	}

	public String getXzdmqy(){
		return this.xzdmqy;
	}

	/**
	 * pczt, mtupflag and czupflag are plain text flags with no allowed-value set enforced. Any
	 * string, including null, is accepted.
	 */
	public void setPczt(String pczt){
		this.pczt = pczt;
	}

	public String getPczt(){
		return this.pczt;
	}

	public void setMtupflag(String mtupflag){
		this.mtupflag = mtupflag;
	}

	public String getMtupflag(){
		return this.mtupflag;
	}

	public void setSfkf(String sfkf){
		this.sfkf = sfkf;
	}

	public String getSfkf(){
		return this.sfkf;
	}

	public void setCmdm(String cmdm){
		this.cmdm = cmdm;
	}

	public String getCmdm(){
		return this.cmdm;
	}

	public void setZwcm(String zwcm){
		this.zwcm = zwcm;
	}

	public String getZwcm(){
		return this.zwcm;
	}

	public void setRwsx(String rwsx){
		this.rwsx = rwsx;
	}

	public String getRwsx(){
		return this.rwsx;
	}

	public void setWccount(String wccount){
		this.wccount = wccount;
	}

	public String getWccount(){
		return this.wccount;
	}

	public void setCc(String cc){
		this.cc = cc;
	}

	public String getCc(){
		return this.cc;
	}

	public void setSycs(String sycs){
		this.sycs = sycs;
	}

	public String getSycs(){
		return this.sycs;
	}

	public void setXzdmmdmc(String xzdmmdmc){
		this.xzdmmdmc = xzdmmdmc;
	}

	public String getXzdmmdmc(){
		return this.xzdmmdmc;
	}

	public void setDbjssj(String dbjssj){
		this.dbjssj = dbjssj;
	}

	public String getDbjssj(){
		return this.dbjssj;
	}

	public void setCheh(String cheh){
		this.cheh = cheh;
	}

	public String getCheh(){
		return this.cheh;
	}

	public void setMdddmzz(String mdddmzz){
		this.mdddmzz = mdddmzz;
	}

	public String getMdddmzz(){
		return this.mdddmzz;
	}

	public void setCq(String cq){
		this.cq = cq;
	}

	public String getCq(){
		return this.cq;
	}

	public void setDdbb(String ddbb){
		this.ddbb = ddbb;
	}

	public String getDdbb(){
		return this.ddbb;
	}

	public void setLrsj(String lrsj){
		this.lrsj = lrsj;
	}

	public String getLrsj(){
		return this.lrsj;
	}

	public void setSjh(String sjh){
		this.sjh = sjh;
	}

	public String getSjh(){
		return this.sjh;
	}

	public void setCzupflag(String czupflag){
		this.czupflag = czupflag;
	}

	public String getCzupflag(){
		return this.czupflag;
	}

	/**
	 * sfzh is stored and returned unchanged. Any masking or formatting has to happen in the
	 * caller.
	 */
	public void setSfzh(String sfzh){
		this.sfzh = sfzh;
	}

	public String getSfzh(){
		return this.sfzh;
	}

	public void setCw(String cw){
		this.cw = cw;
	}

	public String getCw(){
		return this.cw;
	}

	public void setXsgsm(String xsgsm){
		this.xsgsm = xsgsm;
	}

	public String getXsgsm(){
		return this.xsgsm;
	}

	public void setQyid(String qyid){
		this.qyid = qyid;
	}

	public String getQyid(){
		return this.qyid;
	}

	public void setSscd(String sscd){
		this.sscd = sscd;
	}

	public String getSscd(){
		return this.sscd;
	}

	/**
	 * This is the last accessor pair. A field added later needs both a getter and a setter for
	 * bean-based tools to treat it as a read-write property.
	 */
	public void setPcdidh(String pcdidh){
		this.pcdidh = pcdidh;
	}

	public String getPcdidh(){
		return this.pcdidh;
	}

}
