// Stand-in for LitePal: a small object store over SQLite. One table per model class (its simple name) with an autoincrement "id" key mapped to the model's own int/long "id" field; String, number and boolean fields become columns, a LitePalSupport field becomes "<field>_id". Values are always bound as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        // Always opens a database named litepal.db; the library instead takes the database name,
        // version and mapped classes from litepal.xml.
        db = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    private static String table(Class<?> c) { return c.getSimpleName(); }

    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic() || sqlType(f) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        return out;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || LitePalSupport.class.isAssignableFrom(t)) return "INTEGER";
        // Fields of any other type, such as java.util.Date, get no column and are silently
        // skipped, whereas the library stores Date fields.
        return null;
    }

    private static boolean isId(Field f) { return f.getName().equalsIgnoreCase("id") && !"TEXT".equals(sqlType(f)); }

    private static String column(Field f) {
        return LitePalSupport.class.isAssignableFrom(f.getType()) ? f.getName() + "_id" : f.getName();
    }

    private static synchronized SQLiteDatabase db(Class<?> c) {
        if (created.add(c)) {
            // Tables are made on a class's first use and an existing table is never altered, so a
            // field added later has no column and writes naming it fail; the library upgrades the
            // schema when the litepal.xml version rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) if (!isId(f)) sql.append(", ").append(column(f)).append(' ').append(sqlType(f));
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static long baseObjId(LitePalSupport o, Long set) {
        try {
            Field f = LitePalSupport.class.getDeclaredField("baseObjId");
            f.setAccessible(true);
            if (set != null) f.setLong(o, set);
            return f.getLong(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ContentValues values(LitePalSupport o, boolean all) { return values(o, all, Collections.emptySet()); }

    /** The object's column values; with all false, fields still holding 0, false or null are left out unless named in keep. */
    public static ContentValues values(LitePalSupport o, boolean all, Set<String> keep) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(o.getClass())) {
                if (isId(f)) continue;
                Object v = f.get(o);
                if (v instanceof LitePalSupport) v = baseObjId((LitePalSupport) v, null);
                if (!all && !keep.contains(f.getName()) && (v == null || Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0))) continue;
                String k = column(f);
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
                else if (v instanceof Character) cv.put(k, (int) (Character) v);
                else cv.put(k, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static void assignId(LitePalSupport o, long id) throws IllegalAccessException {
        baseObjId(o, id);
        for (Field f : fields(o.getClass())) {
            if (!isId(f)) continue;
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) f.set(o, (int) id);
            else if (t == long.class || t == Long.class) f.set(o, id);
        }
    }

    public static boolean saveAll(Collection<? extends LitePalSupport> list) {
        if (list == null || list.isEmpty()) return true;
        db.beginTransaction();
        try {
            for (LitePalSupport o : list) {
                SQLiteDatabase d = db(o.getClass());
                long id = baseObjId(o, null);
                if (id > 0) d.update(table(o.getClass()), values(o, true), "id = ?", new String[]{String.valueOf(id)});
                else if ((id = d.insert(table(o.getClass()), null, values(o, true))) == -1) return false;
                assignId(o, id);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static int update(Class<?> c, ContentValues values, long id) {
        return values.size() == 0 ? 0 : db(c).update(table(c), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> c, long id) {
        return db(c).delete(table(c), "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions: a where clause with ? placeholders, then its arguments; none deletes every row. */
    public static int deleteAll(Class<?> c, String... conditions) {
        return db(c).delete(table(c), clause(conditions), args(conditions));
    }

    public static boolean isExist(Class<?> c, String... conditions) {
        return new FluentQuery(conditions).findFirst(c) != null;
    }

    public static FluentQuery where(String... conditions) { return new FluentQuery(conditions); }

    private static String clause(String[] conditions) { return conditions == null || conditions.length == 0 ? null : conditions[0]; }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> T read(Cursor cur, Class<T> c) throws ReflectiveOperationException {
        T o = c.getDeclaredConstructor().newInstance();
        for (Field f : fields(c)) {
            int i = cur.getColumnIndex(isId(f) ? "id" : column(f));
            if (i < 0 || cur.isNull(i) || LitePalSupport.class.isAssignableFrom(f.getType())) continue;
            // A char field is written as its code by values() ('a' as 97), but no branch here
            // reads it back, so it stays at its default, unlike the library, which round-trips
            // char fields.
            Class<?> t = f.getType();
            if (t == String.class) f.set(o, cur.getString(i));
            else if (t == int.class || t == Integer.class) f.set(o, cur.getInt(i));
            else if (t == long.class || t == Long.class) f.set(o, cur.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(o, cur.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(o, cur.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(o, cur.getDouble(i));
            else if (t == short.class || t == Short.class) f.set(o, cur.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(o, (byte) cur.getInt(i));
        }
        if (o instanceof LitePalSupport) baseObjId((LitePalSupport) o, cur.getLong(cur.getColumnIndexOrThrow("id")));
        return o;
    }

    public static final class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) { this.conditions = conditions; }

        private <T> List<T> query(Class<T> c, String limit) {
            List<T> out = new ArrayList<>();
            try (Cursor cur = db(c).query(table(c), null, clause(conditions), args(conditions), null, null, "id", limit)) {
                while (cur.moveToNext()) out.add(read(cur, c));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }

        public <T> List<T> find(Class<T> c) { return query(c, null); }

        public <T> T findFirst(Class<T> c) {
            List<T> l = query(c, "1");
            return l.isEmpty() ? null : l.get(0);
        }
    }
}
