/*
 * Builds and owns one greenDAO DAO for each of fifteen entity types on a single database. The
 * constructor looks up each DAO's shared config in a map keyed by DAO class and gives the DAO a
 * private clone carrying an identity scope of the requested type. It then constructs the DAO on
 * that clone and registers it against its entity class in the base session. Callers fetch a DAO
 * through its getter or through the base session's entity-class lookup. clear() empties every
 * identity scope at once without touching the database.
 */
package com.cyvonex.study.database.manager;

import com.cyvonex.study.database.bean.BabyInfo;
import com.cyvonex.study.database.bean.HostAddress;
import com.cyvonex.study.database.bean.Hosts;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginCookies;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.TestD;
import com.cyvonex.study.database.bean.setCookies;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each with its own copy of the DAO config and identity scope.
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * Cloned configs, one per DAO, each holding this session's own identity scope; that is why
	 * clear() works on these rather than on the DAOs.
	 */
	private final DaoConfig loginCookiesDaoConfig;
	private final DaoConfig setCookiesDaoConfig;
	private final DaoConfig hostsDaoConfig;
	private final DaoConfig testDDaoConfig;
	private final DaoConfig kidsDaoConfig;
	private final DaoConfig netWorkRetryDaoConfig;
	private final DaoConfig kidsCookiesDaoConfig;
	private final DaoConfig mineInfoDaoConfig;
	private final DaoConfig reSetCookiesDaoConfig;
	private final DaoConfig hostAddressDaoConfig;
	private final DaoConfig loginInfoDaoConfig;
	private final DaoConfig parentDaoConfig;
	private final DaoConfig netWorkRetryHostDaoConfig;
	private final DaoConfig kidsSingleDaoConfig;
	private final DaoConfig babyInfoDaoConfig;

	/**
	 * Built once in the constructor from the matching config field above; the getters hand out
	 * these same instances for the session's lifetime.
	 */
	private final LoginCookiesDao loginCookiesDao;
	private final setCookiesDao setCookiesDao;
	private final HostsDao hostsDao;
	private final TestDDao testDDao;
	private final KidsDao kidsDao;
	private final NetWorkRetryDao netWorkRetryDao;
	private final KidsCookiesDao kidsCookiesDao;
	private final MineInfoDao mineInfoDao;
	private final ReSetCookiesDao reSetCookiesDao;
	private final HostAddressDao hostAddressDao;
	private final LoginInfoDao loginInfoDao;
	private final ParentDao parentDao;
	private final NetWorkRetryHostDao netWorkRetryHostDao;
	private final KidsSingleDao kidsSingleDao;
	private final BabyInfoDao babyInfoDao;

	/**
	 * The map must hold an entry for all fifteen DAO classes: a missing key makes get return null
	 * and the following clone throw NullPointerException, so construction fails. The type argument
	 * decides which kind of identity scope each cloned config gets.
	 */
	public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
			daoConfigMap) {
		super(db);

		// Cloning keeps the identity scope set up on the next line private to this session, so two
		// sessions built from the same map do not share cached entities; with a session scope,
		// loading the same LoginCookies key twice here yields one object, while another session
		// gets its own.
		loginCookiesDaoConfig = daoConfigMap.get(LoginCookiesDao.class).clone();
		loginCookiesDaoConfig.initIdentityScope(type);

		setCookiesDaoConfig = daoConfigMap.get(setCookiesDao.class).clone();
		setCookiesDaoConfig.initIdentityScope(type);

		hostsDaoConfig = daoConfigMap.get(HostsDao.class).clone();
		hostsDaoConfig.initIdentityScope(type);

		testDDaoConfig = daoConfigMap.get(TestDDao.class).clone();
		testDDaoConfig.initIdentityScope(type);

		kidsDaoConfig = daoConfigMap.get(KidsDao.class).clone();
		kidsDaoConfig.initIdentityScope(type);

		netWorkRetryDaoConfig = daoConfigMap.get(NetWorkRetryDao.class).clone();
		netWorkRetryDaoConfig.initIdentityScope(type);

		kidsCookiesDaoConfig = daoConfigMap.get(KidsCookiesDao.class).clone();
		kidsCookiesDaoConfig.initIdentityScope(type);

		mineInfoDaoConfig = daoConfigMap.get(MineInfoDao.class).clone();
		mineInfoDaoConfig.initIdentityScope(type);

		reSetCookiesDaoConfig = daoConfigMap.get(ReSetCookiesDao.class).clone();
		reSetCookiesDaoConfig.initIdentityScope(type);

		hostAddressDaoConfig = daoConfigMap.get(HostAddressDao.class).clone();
		hostAddressDaoConfig.initIdentityScope(type);

		loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
		loginInfoDaoConfig.initIdentityScope(type);

		parentDaoConfig = daoConfigMap.get(ParentDao.class).clone();
		parentDaoConfig.initIdentityScope(type);

		netWorkRetryHostDaoConfig = daoConfigMap.get(NetWorkRetryHostDao.class).clone();
		netWorkRetryHostDaoConfig.initIdentityScope(type);

		kidsSingleDaoConfig = daoConfigMap.get(KidsSingleDao.class).clone();
		kidsSingleDaoConfig.initIdentityScope(type);

		babyInfoDaoConfig = daoConfigMap.get(BabyInfoDao.class).clone();
		babyInfoDaoConfig.initIdentityScope(type);

		// DAOs are created only after every config has been cloned and scoped, since each
		// constructor takes its finished config together with this session.
		loginCookiesDao = new LoginCookiesDao(loginCookiesDaoConfig, this);
		setCookiesDao = new setCookiesDao(setCookiesDaoConfig, this);
		hostsDao = new HostsDao(hostsDaoConfig, this);
		testDDao = new TestDDao(testDDaoConfig, this);
		kidsDao = new KidsDao(kidsDaoConfig, this);
		netWorkRetryDao = new NetWorkRetryDao(netWorkRetryDaoConfig, this);
		kidsCookiesDao = new KidsCookiesDao(kidsCookiesDaoConfig, this);
		mineInfoDao = new MineInfoDao(mineInfoDaoConfig, this);
		reSetCookiesDao = new ReSetCookiesDao(reSetCookiesDaoConfig, this);
		hostAddressDao = new HostAddressDao(hostAddressDaoConfig, this);
		loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
		parentDao = new ParentDao(parentDaoConfig, this);
		netWorkRetryHostDao = new NetWorkRetryHostDao(netWorkRetryHostDaoConfig, this);
		kidsSingleDao = new KidsSingleDao(kidsSingleDaoConfig, this);
		babyInfoDao = new BabyInfoDao(babyInfoDaoConfig, this);

		// Registration maps each entity class to its DAO in the base session, so generic calls
		// given only an entity object find the right DAO; an entity class left out here would have
		// no DAO for those calls.
		registerDao(LoginCookies.class, loginCookiesDao);
		registerDao(setCookies.class, setCookiesDao);
		registerDao(Hosts.class, hostsDao);
		registerDao(TestD.class, testDDao);
		registerDao(Kids.class, kidsDao);
		registerDao(NetWorkRetry.class, netWorkRetryDao);
		registerDao(KidsCookies.class, kidsCookiesDao);
		registerDao(MineInfo.class, mineInfoDao);
		registerDao(ReSetCookies.class, reSetCookiesDao);
		registerDao(HostAddress.class, hostAddressDao);
		registerDao(LoginInfo.class, loginInfoDao);
		registerDao(Parent.class, parentDao);
		registerDao(NetWorkRetryHost.class, netWorkRetryHostDao);
		registerDao(KidsSingle.class, kidsSingleDao);
		registerDao(BabyInfo.class, babyInfoDao);
	}

	/**
	 * Drops cached entities from every identity scope so later loads read fresh rows; stored data
	 * is unchanged, and a scope type that keeps no cache leaves nothing to drop.
	 */
	public void clear() {
		loginCookiesDaoConfig.clearIdentityScope();
		setCookiesDaoConfig.clearIdentityScope();
		hostsDaoConfig.clearIdentityScope();
		testDDaoConfig.clearIdentityScope();
		kidsDaoConfig.clearIdentityScope();
		netWorkRetryDaoConfig.clearIdentityScope();
		kidsCookiesDaoConfig.clearIdentityScope();
		mineInfoDaoConfig.clearIdentityScope();
		reSetCookiesDaoConfig.clearIdentityScope();
		hostAddressDaoConfig.clearIdentityScope();
		loginInfoDaoConfig.clearIdentityScope();
		parentDaoConfig.clearIdentityScope();
		netWorkRetryHostDaoConfig.clearIdentityScope();
		kidsSingleDaoConfig.clearIdentityScope();
		babyInfoDaoConfig.clearIdentityScope();
	}

	/**
	 * Each getter returns the single DAO built in the constructor, never a new one.
	 */
	public LoginCookiesDao getLoginCookiesDao() {
		return loginCookiesDao;
	}

	public setCookiesDao getSetCookiesDao() {
		return setCookiesDao;
	}

	public HostsDao getHostsDao() {
		return hostsDao;
	}

	public TestDDao getTestDDao() {
		return testDDao;
	}

	public KidsDao getKidsDao() {
		return kidsDao;
	}

	public NetWorkRetryDao getNetWorkRetryDao() {
		return netWorkRetryDao;
	}

	public KidsCookiesDao getKidsCookiesDao() {
		return kidsCookiesDao;
	}

	public MineInfoDao getMineInfoDao() {
		return mineInfoDao;
	}

	public ReSetCookiesDao getReSetCookiesDao() {
		return reSetCookiesDao;
	}

	public HostAddressDao getHostAddressDao() {
		return hostAddressDao;
	}

	public LoginInfoDao getLoginInfoDao() {
		return loginInfoDao;
	}

	public ParentDao getParentDao() {
		return parentDao;
	}

	public NetWorkRetryHostDao getNetWorkRetryHostDao() {
		return netWorkRetryHostDao;
	}

	public KidsSingleDao getKidsSingleDao() {
		return kidsSingleDao;
	}

	public BabyInfoDao getBabyInfoDao() {
		return babyInfoDao;
	}
}
