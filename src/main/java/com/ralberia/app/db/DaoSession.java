/*
 * Builds one greenDAO session over a single database: for each of the twenty-four entity tables it
 * copies the shared DAO configuration, attaches an identity scope of the requested kind to the
 * copy, constructs the DAO on that copy and registers it under its entity class. The constructor
 * has to run in that order, because each DAO receives its already scoped config and registration
 * needs the finished DAO. Afterwards the DAO set is fixed and handed out through plain getters.
 * clear() empties the identity scopes held in the copied configs without touching the database
 * rows or the DAOs themselves.
 */
package com.ralberia.app.db;

import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.Bact;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.BactInfoModel;
import com.caltario.immunization.cloud.model.DiseaseInfo;
import com.caltario.immunization.cloud.model.EnterSchoolMessageItemModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;
import com.caltario.immunization.cloud.model.MotherIndustryDetailMessageModel;
import com.caltario.immunization.cloud.model.MotherIndustryInfoMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeDetailMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeMessageModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.MyCommentMessageItemModel;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.model.RecommendRectDetailMessageModel;
import com.caltario.immunization.cloud.model.TimeStamp;
import com.caltario.immunization.cloud.model.UnVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.UnitZone;
import com.caltario.immunization.cloud.model.VaccinesMonth;
import com.caltario.immunization.cloud.db.EnterSchoolMessageItemModelDao;
import com.caltario.immunization.cloud.db.JpushSaveModelDao;
import com.caltario.immunization.cloud.db.MessageCenterItemModelDao;
import com.caltario.immunization.cloud.db.MotherIndustryDetailMessageModelDao;
import com.caltario.immunization.cloud.db.MotherIndustryInfoMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeContentMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeDetailMessageModelDao;
import com.caltario.immunization.cloud.db.MotherTypeMessageModelDao;
import com.caltario.immunization.cloud.db.MyAppelaMessageItemModelDao;
import com.caltario.immunization.cloud.db.MyBabyHeaderModelDao;
import com.caltario.immunization.cloud.db.MyCommentMessageItemModelDao;
import com.caltario.immunization.cloud.db.RecommendBactMessageItemModelDao;
import com.caltario.immunization.cloud.db.RecommendRectDetailMessageModelDao;
import com.caltario.immunization.cloud.db.TimeStampDao;
import com.caltario.immunization.cloud.db.UnitZoneDao;
import com.caltario.immunization.cloud.db.UnVaccinesMessageItemModelDao;
import com.caltario.immunization.cloud.db.VaccinesMonthDao;
import com.caltario.immunization.cloud.db.VaccinesUnitDao;
import com.caltario.immunization.cloud.model.VaccinesUnit;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One private copy of the generated configuration per table; the identity scope set up in the
     * constructor lives on these copies rather than on the entries of the caller's daoConfigMap,
     * so this session's caches stay separate from that map.
     */
    private final DaoConfig alreadyVaccinesMessageItemModelDaoConfig;
    private final DaoConfig babyInfoSavedModelDaoConfig;
    private final DaoConfig bactDaoConfig;
    private final DaoConfig bactInfoDaoConfig;
    private final DaoConfig bactInfoModelDaoConfig;
    private final DaoConfig diseaseInfoDaoConfig;
    private final DaoConfig enterSchoolMessageItemModelDaoConfig;
    private final DaoConfig jpushSaveModelDaoConfig;
    private final DaoConfig messageCenterItemModelDaoConfig;
    private final DaoConfig motherIndustryDetailMessageModelDaoConfig;
    private final DaoConfig motherIndustryInfoMessageModelDaoConfig;
    private final DaoConfig motherTypeContentMessageModelDaoConfig;
    private final DaoConfig motherTypeDetailMessageModelDaoConfig;
    private final DaoConfig motherTypeMessageModelDaoConfig;
    private final DaoConfig myAppelaMessageItemModelDaoConfig;
    private final DaoConfig myBabyHeaderModelDaoConfig;
    private final DaoConfig myCommentMessageItemModelDaoConfig;
    private final DaoConfig recommendBactMessageItemModelDaoConfig;
    private final DaoConfig recommendRectDetailMessageModelDaoConfig;
    private final DaoConfig timeStampDaoConfig;
    private final DaoConfig unitZoneDaoConfig;
    private final DaoConfig unVaccinesMessageItemModelDaoConfig;
    private final DaoConfig vaccinesMonthDaoConfig;
    private final DaoConfig vaccinesUnitDaoConfig;

    /**
     * One DAO per table, created once in the constructor and never reassigned; each getter below
     * returns the same instance for the whole life of the session.
     */
    private final AlreadyVaccinesMessageItemModelDao alreadyVaccinesMessageItemModelDao;
    private final BabyInfoSavedModelDao babyInfoSavedModelDao;
    private final BactDao bactDao;
    private final BactInfoDao bactInfoDao;
    private final BactInfoModelDao bactInfoModelDao;
    private final DiseaseInfoDao diseaseInfoDao;
    private final EnterSchoolMessageItemModelDao enterSchoolMessageItemModelDao;
    private final JpushSaveModelDao jpushSaveModelDao;
    private final MessageCenterItemModelDao messageCenterItemModelDao;
    private final MotherIndustryDetailMessageModelDao motherIndustryDetailMessageModelDao;
    private final MotherIndustryInfoMessageModelDao motherIndustryInfoMessageModelDao;
    private final MotherTypeContentMessageModelDao motherTypeContentMessageModelDao;
    private final MotherTypeDetailMessageModelDao motherTypeDetailMessageModelDao;
    private final MotherTypeMessageModelDao motherTypeMessageModelDao;
    private final MyAppelaMessageItemModelDao myAppelaMessageItemModelDao;
    private final MyBabyHeaderModelDao myBabyHeaderModelDao;
    private final MyCommentMessageItemModelDao myCommentMessageItemModelDao;
    private final RecommendBactMessageItemModelDao recommendBactMessageItemModelDao;
    private final RecommendRectDetailMessageModelDao recommendRectDetailMessageModelDao;
    private final TimeStampDao timeStampDao;
    private final UnitZoneDao unitZoneDao;
    private final UnVaccinesMessageItemModelDao unVaccinesMessageItemModelDao;
    private final VaccinesMonthDao vaccinesMonthDao;
    private final VaccinesUnitDao vaccinesUnitDao;

    /**
     * The map is keyed by DAO class and must hold a config for each of the twenty-four DAOs. A
     * missing entry makes get return null, so the clone call throws a NullPointerException and
     * construction stops partway.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base class, which also owns the entity-to-DAO registry that
        // the registerDao calls at the end of this constructor fill.
        super(db);

        // Cloning gives this session its own config object, so the scope initialised on the next
        // line belongs to this copy and the map's original entry is left as it was.
        alreadyVaccinesMessageItemModelDaoConfig = daoConfigMap.get(AlreadyVaccinesMessageItemModelDao.class).clone();
        // The scope kind is the constructor's type argument, applied the same way to every table,
        // so within one session either all tables cache entities by key or none do.
        alreadyVaccinesMessageItemModelDaoConfig.initIdentityScope(type);

        babyInfoSavedModelDaoConfig = daoConfigMap.get(BabyInfoSavedModelDao.class).clone();
        babyInfoSavedModelDaoConfig.initIdentityScope(type);

        bactDaoConfig = daoConfigMap.get(BactDao.class).clone();
        bactDaoConfig.initIdentityScope(type);

        bactInfoDaoConfig = daoConfigMap.get(BactInfoDao.class).clone();
        bactInfoDaoConfig.initIdentityScope(type);

        bactInfoModelDaoConfig = daoConfigMap.get(BactInfoModelDao.class).clone();
        bactInfoModelDaoConfig.initIdentityScope(type);

        diseaseInfoDaoConfig = daoConfigMap.get(DiseaseInfoDao.class).clone();
        diseaseInfoDaoConfig.initIdentityScope(type);

        enterSchoolMessageItemModelDaoConfig = daoConfigMap.get(EnterSchoolMessageItemModelDao.class).clone();
        enterSchoolMessageItemModelDaoConfig.initIdentityScope(type);

        jpushSaveModelDaoConfig = daoConfigMap.get(JpushSaveModelDao.class).clone();
        jpushSaveModelDaoConfig.initIdentityScope(type);

        messageCenterItemModelDaoConfig = daoConfigMap.get(MessageCenterItemModelDao.class).clone();
        messageCenterItemModelDaoConfig.initIdentityScope(type);

        motherIndustryDetailMessageModelDaoConfig = daoConfigMap.get(MotherIndustryDetailMessageModelDao.class).clone();
        motherIndustryDetailMessageModelDaoConfig.initIdentityScope(type);

        motherIndustryInfoMessageModelDaoConfig = daoConfigMap.get(MotherIndustryInfoMessageModelDao.class).clone();
        motherIndustryInfoMessageModelDaoConfig.initIdentityScope(type);

        motherTypeContentMessageModelDaoConfig = daoConfigMap.get(MotherTypeContentMessageModelDao.class).clone();
        motherTypeContentMessageModelDaoConfig.initIdentityScope(type);

        motherTypeDetailMessageModelDaoConfig = daoConfigMap.get(MotherTypeDetailMessageModelDao.class).clone();
        motherTypeDetailMessageModelDaoConfig.initIdentityScope(type);

        motherTypeMessageModelDaoConfig = daoConfigMap.get(MotherTypeMessageModelDao.class).clone();
        motherTypeMessageModelDaoConfig.initIdentityScope(type);

        myAppelaMessageItemModelDaoConfig = daoConfigMap.get(MyAppelaMessageItemModelDao.class).clone();
        myAppelaMessageItemModelDaoConfig.initIdentityScope(type);

        myBabyHeaderModelDaoConfig = daoConfigMap.get(MyBabyHeaderModelDao.class).clone();
        myBabyHeaderModelDaoConfig.initIdentityScope(type);

        myCommentMessageItemModelDaoConfig = daoConfigMap.get(MyCommentMessageItemModelDao.class).clone();
        myCommentMessageItemModelDaoConfig.initIdentityScope(type);

        recommendBactMessageItemModelDaoConfig = daoConfigMap.get(RecommendBactMessageItemModelDao.class).clone();
        recommendBactMessageItemModelDaoConfig.initIdentityScope(type);

        recommendRectDetailMessageModelDaoConfig = daoConfigMap.get(RecommendRectDetailMessageModelDao.class).clone();
        recommendRectDetailMessageModelDaoConfig.initIdentityScope(type);

        // A lookup failure surfaces at the first missing table; for example, a map without an
        // entry for TimeStampDao fails here, after the nineteen configs above it have already been
        // copied and scoped.
        timeStampDaoConfig = daoConfigMap.get(TimeStampDao.class).clone();
        timeStampDaoConfig.initIdentityScope(type);

        unitZoneDaoConfig = daoConfigMap.get(UnitZoneDao.class).clone();
        unitZoneDaoConfig.initIdentityScope(type);

        unVaccinesMessageItemModelDaoConfig = daoConfigMap.get(UnVaccinesMessageItemModelDao.class).clone();
        unVaccinesMessageItemModelDaoConfig.initIdentityScope(type);

        vaccinesMonthDaoConfig = daoConfigMap.get(VaccinesMonthDao.class).clone();
        vaccinesMonthDaoConfig.initIdentityScope(type);

        // This is the last of the config copies. Every config field must be assigned before the
        // DAO block below, since each DAO constructor reads the field, and reading a final field
        // before it is assigned would not compile.
        vaccinesUnitDaoConfig = daoConfigMap.get(VaccinesUnitDao.class).clone();
        vaccinesUnitDaoConfig.initIdentityScope(type);

        // Each DAO gets the config copy scoped above and this session as its owner; passing the
        // map's original config here instead would bypass the identity scope prepared for the
        // session.
        alreadyVaccinesMessageItemModelDao = new AlreadyVaccinesMessageItemModelDao(alreadyVaccinesMessageItemModelDaoConfig, this);
        babyInfoSavedModelDao = new BabyInfoSavedModelDao(babyInfoSavedModelDaoConfig, this);
        bactDao = new BactDao(bactDaoConfig, this);
        bactInfoDao = new BactInfoDao(bactInfoDaoConfig, this);
        bactInfoModelDao = new BactInfoModelDao(bactInfoModelDaoConfig, this);
        diseaseInfoDao = new DiseaseInfoDao(diseaseInfoDaoConfig, this);
        enterSchoolMessageItemModelDao = new EnterSchoolMessageItemModelDao(enterSchoolMessageItemModelDaoConfig, this);
        jpushSaveModelDao = new JpushSaveModelDao(jpushSaveModelDaoConfig, this);
        messageCenterItemModelDao = new MessageCenterItemModelDao(messageCenterItemModelDaoConfig, this);
        motherIndustryDetailMessageModelDao = new MotherIndustryDetailMessageModelDao(motherIndustryDetailMessageModelDaoConfig, this);
        motherIndustryInfoMessageModelDao = new MotherIndustryInfoMessageModelDao(motherIndustryInfoMessageModelDaoConfig, this);
        motherTypeContentMessageModelDao = new MotherTypeContentMessageModelDao(motherTypeContentMessageModelDaoConfig, this);
        motherTypeDetailMessageModelDao = new MotherTypeDetailMessageModelDao(motherTypeDetailMessageModelDaoConfig, this);
        motherTypeMessageModelDao = new MotherTypeMessageModelDao(motherTypeMessageModelDaoConfig, this);
        myAppelaMessageItemModelDao = new MyAppelaMessageItemModelDao(myAppelaMessageItemModelDaoConfig, this);
        myBabyHeaderModelDao = new MyBabyHeaderModelDao(myBabyHeaderModelDaoConfig, this);
        myCommentMessageItemModelDao = new MyCommentMessageItemModelDao(myCommentMessageItemModelDaoConfig, this);
        recommendBactMessageItemModelDao = new RecommendBactMessageItemModelDao(recommendBactMessageItemModelDaoConfig, this);
        recommendRectDetailMessageModelDao = new RecommendRectDetailMessageModelDao(recommendRectDetailMessageModelDaoConfig, this);
        timeStampDao = new TimeStampDao(timeStampDaoConfig, this);
        unitZoneDao = new UnitZoneDao(unitZoneDaoConfig, this);
        unVaccinesMessageItemModelDao = new UnVaccinesMessageItemModelDao(unVaccinesMessageItemModelDaoConfig, this);
        vaccinesMonthDao = new VaccinesMonthDao(vaccinesMonthDaoConfig, this);
        vaccinesUnitDao = new VaccinesUnitDao(vaccinesUnitDaoConfig, this);

        // Registration is keyed by entity class, not DAO class, which lets the base class's
        // generic calls such as insert or load on an entity object find the matching DAO. An
        // entity class left out here has no DAO reachable through those generic calls.
        registerDao(AlreadyVaccinesMessageItemModel.class, alreadyVaccinesMessageItemModelDao);
        registerDao(BabyInfoSavedModel.class, babyInfoSavedModelDao);
        registerDao(Bact.class, bactDao);
        registerDao(BactInfo.class, bactInfoDao);
        registerDao(BactInfoModel.class, bactInfoModelDao);
        registerDao(DiseaseInfo.class, diseaseInfoDao);
        registerDao(EnterSchoolMessageItemModel.class, enterSchoolMessageItemModelDao);
        registerDao(JpushSaveModel.class, jpushSaveModelDao);
        registerDao(MessageCenterItemModel.class, messageCenterItemModelDao);
        registerDao(MotherIndustryDetailMessageModel.class, motherIndustryDetailMessageModelDao);
        registerDao(MotherIndustryInfoMessageModel.class, motherIndustryInfoMessageModelDao);
        registerDao(MotherTypeContentMessageModel.class, motherTypeContentMessageModelDao);
        registerDao(MotherTypeDetailMessageModel.class, motherTypeDetailMessageModelDao);
        registerDao(MotherTypeMessageModel.class, motherTypeMessageModelDao);
        registerDao(MyAppelaMessageItemModel.class, myAppelaMessageItemModelDao);
        registerDao(MyBabyHeaderModel.class, myBabyHeaderModelDao);
        registerDao(MyCommentMessageItemModel.class, myCommentMessageItemModelDao);
        registerDao(RecommendBactMessageItemModel.class, recommendBactMessageItemModelDao);
        registerDao(RecommendRectDetailMessageModel.class, recommendRectDetailMessageModelDao);
        registerDao(TimeStamp.class, timeStampDao);
        registerDao(UnitZone.class, unitZoneDao);
        registerDao(UnVaccinesMessageItemModel.class, unVaccinesMessageItemModelDao);
        registerDao(VaccinesMonth.class, vaccinesMonthDao);
        // Once the final table is registered the constructor returns, and no DAO is added or
        // removed after this point.
        registerDao(VaccinesUnit.class, vaccinesUnitDao);
    }
    
    /**
     * Empties the entity cache held in each table's identity scope, so later reads go back to the
     * database instead of returning objects loaded earlier; it neither deletes rows nor recreates
     * the DAOs.
     */
    public void clear() {
        // Every config copied in the constructor has a matching line here. A table added to the
        // session needs one too, or its cache survives clear().
        alreadyVaccinesMessageItemModelDaoConfig.clearIdentityScope();
        babyInfoSavedModelDaoConfig.clearIdentityScope();
        bactDaoConfig.clearIdentityScope();
        bactInfoDaoConfig.clearIdentityScope();
        bactInfoModelDaoConfig.clearIdentityScope();
        diseaseInfoDaoConfig.clearIdentityScope();
        enterSchoolMessageItemModelDaoConfig.clearIdentityScope();
        jpushSaveModelDaoConfig.clearIdentityScope();
        messageCenterItemModelDaoConfig.clearIdentityScope();
        motherIndustryDetailMessageModelDaoConfig.clearIdentityScope();
        motherIndustryInfoMessageModelDaoConfig.clearIdentityScope();
        motherTypeContentMessageModelDaoConfig.clearIdentityScope();
        motherTypeDetailMessageModelDaoConfig.clearIdentityScope();
        motherTypeMessageModelDaoConfig.clearIdentityScope();
        myAppelaMessageItemModelDaoConfig.clearIdentityScope();
        myBabyHeaderModelDaoConfig.clearIdentityScope();
        myCommentMessageItemModelDaoConfig.clearIdentityScope();
        recommendBactMessageItemModelDaoConfig.clearIdentityScope();
        recommendRectDetailMessageModelDaoConfig.clearIdentityScope();
        timeStampDaoConfig.clearIdentityScope();
        unitZoneDaoConfig.clearIdentityScope();
        unVaccinesMessageItemModelDaoConfig.clearIdentityScope();
        vaccinesMonthDaoConfig.clearIdentityScope();
        vaccinesUnitDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return the DAOs built in the constructor and create or reconfigure nothing,
     * so repeated calls are cheap and always yield the same instance.
     */
    public AlreadyVaccinesMessageItemModelDao getAlreadyVaccinesMessageItemModelDao() {
        return alreadyVaccinesMessageItemModelDao;
    }

    public BabyInfoSavedModelDao getBabyInfoSavedModelDao() {
        return babyInfoSavedModelDao;
    }

    public BactDao getBactDao() {
        return bactDao;
    }

    public BactInfoDao getBactInfoDao() {
        return bactInfoDao;
    }

    public BactInfoModelDao getBactInfoModelDao() {
        return bactInfoModelDao;
    }

    public DiseaseInfoDao getDiseaseInfoDao() {
        return diseaseInfoDao;
    }

    public EnterSchoolMessageItemModelDao getEnterSchoolMessageItemModelDao() {
        return enterSchoolMessageItemModelDao;
    }

    public JpushSaveModelDao getJpushSaveModelDao() {
        return jpushSaveModelDao;
    }

    public MessageCenterItemModelDao getMessageCenterItemModelDao() {
        return messageCenterItemModelDao;
    }

    public MotherIndustryDetailMessageModelDao getMotherIndustryDetailMessageModelDao() {
        return motherIndustryDetailMessageModelDao;
    }

    public MotherIndustryInfoMessageModelDao getMotherIndustryInfoMessageModelDao() {
        return motherIndustryInfoMessageModelDao;
    }

    public MotherTypeContentMessageModelDao getMotherTypeContentMessageModelDao() {
        return motherTypeContentMessageModelDao;
    }

    public MotherTypeDetailMessageModelDao getMotherTypeDetailMessageModelDao() {
        return motherTypeDetailMessageModelDao;
    }

    public MotherTypeMessageModelDao getMotherTypeMessageModelDao() {
        return motherTypeMessageModelDao;
    }

    public MyAppelaMessageItemModelDao getMyAppelaMessageItemModelDao() {
        return myAppelaMessageItemModelDao;
    }

    public MyBabyHeaderModelDao getMyBabyHeaderModelDao() {
        return myBabyHeaderModelDao;
    }

    public MyCommentMessageItemModelDao getMyCommentMessageItemModelDao() {
        return myCommentMessageItemModelDao;
    }

    public RecommendBactMessageItemModelDao getRecommendBactMessageItemModelDao() {
        return recommendBactMessageItemModelDao;
    }

    public RecommendRectDetailMessageModelDao getRecommendRectDetailMessageModelDao() {
        return recommendRectDetailMessageModelDao;
    }

    public TimeStampDao getTimeStampDao() {
        return timeStampDao;
    }

    public UnitZoneDao getUnitZoneDao() {
        return unitZoneDao;
    }

    public UnVaccinesMessageItemModelDao getUnVaccinesMessageItemModelDao() {
        return unVaccinesMessageItemModelDao;
    }

    public VaccinesMonthDao getVaccinesMonthDao() {
        return vaccinesMonthDao;
    }

    /**
     * The config fields, DAO fields, registrations and getters all follow the same table order, so
     * a table present in one list but absent from another shows up when the lists are compared.
     */
    public VaccinesUnitDao getVaccinesUnitDao() {
        return vaccinesUnitDao;
    }

}
