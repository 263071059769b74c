package com.caltario.immunization.cloud.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caltario.immunization.cloud.model.Bact;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.DiseaseInfo;
import com.caltario.immunization.cloud.model.UnitZone;
import com.caltario.immunization.cloud.model.VaccinesMonth;
import com.caltario.immunization.cloud.model.VaccinesUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Fills the reference tables of ymtlocal.db (bact, bactinfo, diseaseinfo, vaccinesmonth,
 * vaccinesunit, unitzone) from the asset refdata.json: one JSON object with one array per table,
 * keys = the entities' field names. Called once, by DBHelper.onCreate, inside its transaction.
 */
public final class RefDataLoader {

    public static final String ASSET = "refdata.json";

    private RefDataLoader() {
    }

    /**
     * Inserts every row through the greenDAO DAOs (bound parameters). A missing or unreadable asset
     * throws, which rolls back the creation, so the next open tries again.
     */
    public static void load(Context context, Database db) {
        JSONObject data = JSON.parseObject(readAsset(context));
        DaoSession session = new DaoMaster(db).newSession(IdentityScopeType.None);
        session.getBactDao().insertInTx(data.getJSONArray("bact").toJavaList(Bact.class));
        session.getBactInfoDao().insertInTx(data.getJSONArray("bactinfo").toJavaList(BactInfo.class));
        session.getDiseaseInfoDao().insertInTx(data.getJSONArray("diseaseinfo").toJavaList(DiseaseInfo.class));
        session.getVaccinesMonthDao().insertInTx(data.getJSONArray("vaccinesmonth").toJavaList(VaccinesMonth.class));
        session.getVaccinesUnitDao().insertInTx(data.getJSONArray("vaccinesunit").toJavaList(VaccinesUnit.class));
        session.getUnitZoneDao().insertInTx(data.getJSONArray("unitzone").toJavaList(UnitZone.class));
    }

    private static String readAsset(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read asset " + ASSET, e);
        }
    }
}
