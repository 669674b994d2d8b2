/*
 * Implements Configuration as a decorator over another Configuration. Most methods return the
 * wrapped value as is, while f, l, m, Q, V, X, aa and ad replace or adjust it, several of them
 * from the default shared preferences. Preferences are read on every call, so changing a stored
 * key takes effect on the next call without rebuilding the wrapper. Nothing is cached, so every
 * pass-through reflects the wrapped object at call time.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTOStickersMapper;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.PredefinedStickers;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.connection_class.BandwidthConstants;

public class TestingOverrideConfigurationWrapper implements Configuration {

    private final Configuration wrappedConfiguration;
    /**
     * Holds the application context rather than the one passed in, so the wrapper does not keep an
     * activity alive. It is used only to reach the default shared preferences and
     * SettingsActivity.i.
     */
    private final Context appContext;

    public TestingOverrideConfigurationWrapper(Configuration wrappedConfiguration, Context context) {
        this.wrappedConfiguration = wrappedConfiguration;
        this.appContext = context.getApplicationContext();
    }

    /**
     * Pass-throughs like this one read no preferences; only the overridden methods below use
     * appContext. Every method dereferences the wrapped configuration, so it must be non-null.
     */
    @Override
    public String a() {
        return wrappedConfiguration.a();
    }

    @Override
    public String b() {
        return wrappedConfiguration.b();
    }

    @Override
    public String c() {
        return wrappedConfiguration.c();
    }

    @Override
    public boolean d() {
        return wrappedConfiguration.d();
    }

    @Override
    public boolean e() {
        return wrappedConfiguration.e();
    }

    /**
     * The preference can only switch the value on. Stored true wins, and the wrapped f is then not
     * called; false or an absent key falls back to the wrapped value. For example, preference
     * false with wrapped true gives true.
     */
    @Override
    public boolean f() {
        return PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean("light_mode_enabled_override", false) || wrappedConfiguration.f();
    }

    @Override
    public boolean g() {
        return wrappedConfiguration.g();
    }

    @Override
    public DarkThemeConfig h() {
        return wrappedConfiguration.h();
    }

    @Override
    public FastReplyConfig i() {
        return wrappedConfiguration.i();
    }

    @Override
    public List<String> j() {
        return wrappedConfiguration.j();
    }

    @Override
    public List<String> k() {
        return wrappedConfiguration.k();
    }

    /**
     * Rebuilds CallsConfig with the first three constructor arguments forced to true and every
     * other field copied from the wrapped config. That config must be non-null, and a new object
     * is built on each call.
     */
    @Override
    public CallsConfig l() {
        CallsConfig config = wrappedConfiguration.l();
        return new CallsConfig(
                true,
                true,
                true,
                config.getViewFinderEnabled(),
                config.getJoinEnabled(),
                config.getVideoPriority(),
                config.getChatEnabled(),
                config.getQualitySurveyEnabled(),
                config.getP2pIncomingEnabled(),
                config.getP2pOutgoingEnabled(),
                config.getP2pOutgoingDomains(),
                config.getP2pRingingTimeout()
        );
    }

    /**
     * SettingsActivity.i is used only when positive. A value of 30 returns 30, while 0 or a
     * negative number falls back to the wrapped m, which is not called in the positive case.
     */
    @Override
    public int m() {
        int overrideTime = SettingsActivity.i(appContext);
        return overrideTime > 0 ? overrideTime : wrappedConfiguration.m();
    }

    @Override
    public boolean n() {
        return wrappedConfiguration.n();
    }

    @Override
    public boolean o() {
        return wrappedConfiguration.o();
    }

    @Override
    public boolean p() {
        return wrappedConfiguration.p();
    }

    @Override
    public boolean q() {
        return wrappedConfiguration.q();
    }

    @Override
    public boolean r() {
        return wrappedConfiguration.r();
    }

    @Override
    public boolean s() {
        return wrappedConfiguration.s();
    }

    @Override
    public boolean t() {
        return wrappedConfiguration.t();
    }

    @Override
    public boolean u() {
        return wrappedConfiguration.u();
    }

    @Override
    public boolean v() {
        return wrappedConfiguration.v();
    }

    @Override
    public boolean w() {
        return wrappedConfiguration.w();
    }

    @Override
    public int x() {
        return wrappedConfiguration.x();
    }

    @Override
    public List<LinksReplacementRule> y() {
        return wrappedConfiguration.y();
    }

    @Override
    public List<AppendingQueryParamsRule> z() {
        return wrappedConfiguration.z();
    }

    /**
     * Lists from pass-throughs like this are the very objects the wrapped configuration returns.
     * Unlike V, the wrapper makes no copy of them.
     */
    @Override
    public List<MailAppDeepLink> A() {
        return wrappedConfiguration.A();
    }

    @Override
    public List<MailItemTransactionCategory> P() {
        return wrappedConfiguration.P();
    }

    @Override
    public Collection<Plate> B() {
        return wrappedConfiguration.B();
    }

    @Override
    public Collection<StringResEntry> C() {
        return wrappedConfiguration.C();
    }

    @Override
    public Collection<DrawableResEntry> D() {
        return wrappedConfiguration.D();
    }

    /**
     * The strings cache is the wrapped object's own instance; the wrapper keeps no cache of its
     * own.
     */
    @Override
    public StringsMemcache E() {
        return wrappedConfiguration.E();
    }

    @Override
    public boolean F() {
        return wrappedConfiguration.F();
    }

    @Override
    public AdsManagement G() {
        return wrappedConfiguration.G();
    }

    @Override
    public String H() {
        return wrappedConfiguration.H();
    }

    @Override
    public boolean I() {
        return wrappedConfiguration.I();
    }

    @Override
    public int J() {
        return wrappedConfiguration.J();
    }

    @Override
    public BandwidthConstants K() {
        return wrappedConfiguration.K();
    }

    @Override
    public boolean L() {
        return wrappedConfiguration.L();
    }

    @Override
    public List<TaxiPlateConfig> M() {
        return wrappedConfiguration.M();
    }

    @Override
    public boolean N() {
        return wrappedConfiguration.N();
    }

    @Override
    public boolean O() {
        return wrappedConfiguration.O();
    }

    /**
     * Always true, ignoring the wrapped configuration, whose Q is never called.
     */
    @Override
    public boolean Q() {
        return true;
    }

    @Override
    public boolean R() {
        return wrappedConfiguration.R();
    }

    @Override
    public Schedule S() {
        return wrappedConfiguration.S();
    }

    /**
     * Copies the wrapped set into a new HashSet before adding "test", so the wrapped set itself is
     * not changed. A wrapped set that already holds "test" gives the same contents, and a null one
     * makes the HashSet constructor throw.
     */
    @Override
    public Set<String> V() {
        HashSet<String> set = new HashSet<>(wrappedConfiguration.V());
        set.add("test");
        return set;
    }

    @Override
    public List<ManufacturerItem> W() {
        return wrappedConfiguration.W();
    }

    /**
     * Unlike V, this puts directly into the map object returned by the wrapped X, without copying
     * it, so that map must accept put. put replaces any existing "FinePayments" entry, so repeated
     * calls leave one entry for that key.
     */
    @Override
    public Map<String, Pattern> X() {
        Map<String, Pattern> map = wrappedConfiguration.X();
        map.put("FinePayments", Pattern.compile("https://r\\.portal\\.example/.*/fines\\.portal\\.example"));
        return map;
    }

    @Override
    public Map<String, InternalApiHandler> Y() {
        return wrappedConfiguration.Y();
    }

    @Override
    public boolean T() {
        return wrappedConfiguration.T();
    }

    @Override
    public String U() {
        return wrappedConfiguration.U();
    }

    @Override
    public boolean Z() {
        return wrappedConfiguration.Z();
    }

    /**
     * Unlike f, a stored "money_send" value wins in both directions, and only an absent key falls
     * back to the wrapped value. The wrapped aa is evaluated on every call, because it is passed
     * as the default argument.
     */
    @Override
    public boolean aa() {
        return PreferenceManager
                .getDefaultSharedPreferences(appContext).getBoolean("money_send", wrappedConfiguration.aa());
    }

    @Override
    public boolean ab() {
        return wrappedConfiguration.ab();
    }

    @Override
    public boolean ac() {
        return wrappedConfiguration.ac();
    }

    /**
     * With mock stickers on, each call maps a fresh list from the predefined stickers, built with
     * an analytics stub. The wrapped sticker list is then not consulted.
     */
    @Override
    public List<StickersGroup> ad() {
        if (isMockStickersEnabled()) {
            return new DTOStickersMapper().a(PredefinedStickers.a(new AnalyticsSenderStub()));
        }
        return wrappedConfiguration.ad();
    }


    /**
     * An absent key reads as false, so mock stickers stay off until the preference is stored.
     */
    private boolean isMockStickersEnabled() {
        return PreferenceManager
                .getDefaultSharedPreferences(appContext).getBoolean("use_mock_stickers", false);
    }

    @Override
    public DKIMWarning ae() {
        return wrappedConfiguration.ae();
    }

    @Override
    public String af() {
        return wrappedConfiguration.af();
    }

    @Override
    public Collection<SoundKey> ag() {
        return wrappedConfiguration.ag();
    }

    @Override
    public boolean ah() {
        return wrappedConfiguration.ah();
    }

    @Override
    public boolean ai() {
        return wrappedConfiguration.ai();
    }

    @Override
    public boolean aj() {
        return wrappedConfiguration.aj();
    }

    @Override
    public int ak() {
        return wrappedConfiguration.ak();
    }

    @Override
    public boolean al() {
        return wrappedConfiguration.al();
    }

    @Override
    public boolean am() {
        return wrappedConfiguration.am();
    }

    @Override
    public OAuthButtonAppearance an() {
        return wrappedConfiguration.an();
    }

    @Override
    public long ao() {
        return wrappedConfiguration.ao();
    }

    @Override
    public AmpConfig ap() {
        return wrappedConfiguration.ap();
    }

    @Override
    public boolean aq() {
        return wrappedConfiguration.aq();
    }

    @Override
    public List<String> ar() {
        return wrappedConfiguration.ar();
    }

    @Override
    public List<Distributor> as() {
        return wrappedConfiguration.as();
    }

    @Override
    public String at() {
        return wrappedConfiguration.at();
    }

    /**
     * The account is handed to the wrapped configuration unchanged; no preference affects this
     * per-account status.
     */
    @Override
    public MetaThreadStatus a(String account) {
        return wrappedConfiguration.a(account);
    }

    @Override
    public List<Long> aO() {
        return wrappedConfiguration.aO();
    }

    @Override
    public boolean au() {
        return wrappedConfiguration.au();
    }

    @Override
    public boolean av() {
        return wrappedConfiguration.av();
    }

    @Override
    public boolean aw() {
        return wrappedConfiguration.aw();
    }

    @Override
    public boolean ax() {
        return wrappedConfiguration.ax();
    }

    @Override
    public boolean ay() {
        return wrappedConfiguration.ay();
    }

    @Override
    public boolean az() {
        return wrappedConfiguration.az();
    }

    @Override
    public boolean aA() {
        return wrappedConfiguration.aA();
    }

    @Override
    public boolean aB() {
        return wrappedConfiguration.aB();
    }

    @Override
    public boolean aP() {
        return wrappedConfiguration.aP();
    }

    @Override
    public boolean aQ() {
        return wrappedConfiguration.aQ();
    }

    @Override
    public String aC() {
        return wrappedConfiguration.aC();
    }

    @Override
    public boolean aD() {
        return wrappedConfiguration.aD();
    }

    @Override
    public boolean aE() {
        return wrappedConfiguration.aE();
    }

    @Override
    public boolean aF() {
        return wrappedConfiguration.aF();
    }

    @Override
    public boolean aG() {
        return wrappedConfiguration.aG();
    }

    @Override
    public boolean aR() {
        return wrappedConfiguration.aR();
    }

    @Override
    public MetaThreadMassOperationsConfig aS() {
        return wrappedConfiguration.aS();
    }

    @Override
    public List<PayFromLetterPlate> aH() {
        return wrappedConfiguration.aH();
    }

    @Override
    public List<PayFromLetterPlate> aI() {
        return wrappedConfiguration.aI();
    }

    @Override
    public RedesignPaymentPlatesConfig aJ() {
        return wrappedConfiguration.aJ();
    }

    @Override
    public GibddPlateSkin aK() {
        return wrappedConfiguration.aK();
    }

    @Override
    public String aL() {
        return wrappedConfiguration.aL();
    }

    @Override
    public int aM() {
        return wrappedConfiguration.aM();
    }

    @Override
    public MailsListPaymentPlatesConfig aN() {
        return wrappedConfiguration.aN();
    }

    @Override
    public boolean bd() {
        return wrappedConfiguration.bd();
    }

    @Override
    public String be() {
        return wrappedConfiguration.be();
    }

    @Override
    public String bf() {
        return wrappedConfiguration.bf();
    }

    @Override
    public PaymentCenterSettings bg() {
        return wrappedConfiguration.bg();
    }

    @Override
    public String bh() {
        return wrappedConfiguration.bh();
    }

    @Override
    public String bi() {
        return wrappedConfiguration.bi();
    }

    @Override
    public boolean bl() {
        return wrappedConfiguration.bl();
    }

    @Override
    public boolean bm() {
        return wrappedConfiguration.bm();
    }

    @Override
    public String bj() {
        return wrappedConfiguration.bj();
    }

    @Override
    public List<AppWallSection> bk() {
        return wrappedConfiguration.bk();
    }

    /**
     * Patterns from bn, bo and by pass through untouched; only the X map gets an extra entry.
     */
    @Override
    public Pattern bn() {
        return wrappedConfiguration.bn();
    }

    @Override
    public Pattern bo() {
        return wrappedConfiguration.bo();
    }

    @Override
    public WelcomeLoginScreen bp() {
        return wrappedConfiguration.bp();
    }

    @Override
    public LeelooDesign bq() {
        return wrappedConfiguration.bq();
    }

    @Override
    public UserThemeData br() {
        return wrappedConfiguration.br();
    }

    /**
     * Raw configuration data comes straight from the wrapped object, so it does not reflect the
     * overrides made by f, l, m, Q, V, X, aa or ad. Code that reads it sees values without those
     * overrides.
     */
    @Override
    public DTOConfiguration bs() {
        return wrappedConfiguration.bs();
    }

    /**
     * The paired raw configurations likewise come unadjusted from the wrapped instance.
     */
    @Override
    public List<Pair<ConfigurationType, DTORawConfiguration>> bt() {
        return wrappedConfiguration.bt();
    }

    @Override
    public List<PushConfigurationType> bu() {
        return wrappedConfiguration.bu();
    }

    @Override
    public CategoryChangeBehavior bv() {
        return wrappedConfiguration.bv();
    }

    @Override
    public boolean bw() {
        return wrappedConfiguration.bw();
    }

    @Override
    public Pattern by() {
        return wrappedConfiguration.by();
    }

    @Override
    public boolean bx() {
        return wrappedConfiguration.bx();
    }

    @Override
    public ClickerSettings bz() {
        return wrappedConfiguration.bz();
    }

    @Override
    public boolean bA() {
        return wrappedConfiguration.bA();
    }

    @Override
    public MassOperationToolBarConfiguration bB() {
        return wrappedConfiguration.bB();
    }

    @Override
    public MassOperationToolBarConfiguration bC() {
        return wrappedConfiguration.bC();
    }

    @Override
    public boolean bI() {
        return wrappedConfiguration.bI();
    }

    @Override
    public boolean bJ() {
        return wrappedConfiguration.bJ();
    }

    @Override
    public MassOperationToolBarConfiguration bK() {
        return wrappedConfiguration.bK();
    }

    @Override
    public MassOperationToolBarConfiguration bL() {
        return wrappedConfiguration.bL();
    }

    /**
     * This map is returned as the wrapped object gives it; unlike X, no entries are added to it.
     */
    @Override
    public Map<String, String> bE() {
        return wrappedConfiguration.bE();
    }

    @Override
    public boolean bF() {
        return wrappedConfiguration.bF();
    }

    @Override
    public NotificationSmartReplies bG() {
        return wrappedConfiguration.bG();
    }

    @Override
    public TwoStepAuth bH() {
        return wrappedConfiguration.bH();
    }

    @Override
    public boolean bD() {
        return wrappedConfiguration.bD();
    }

    @Override
    public boolean bX() {
        return wrappedConfiguration.bX();
    }

    @Override
    public long bY() {
        return wrappedConfiguration.bY();
    }

    @Override
    public boolean bZ() {
        return wrappedConfiguration.bZ();
    }

    @Override
    public List<PromoFeatureConfig> ca() {
        return wrappedConfiguration.ca();
    }

    @Override
    public boolean cb() {
        return wrappedConfiguration.cb();
    }

    @Override
    public NewEmailPopupConfig cc() {
        return wrappedConfiguration.cc();
    }

    @Override
    public AccountPopupConfig cd() {
        return wrappedConfiguration.cd();
    }

    @Override
    public PrefetcherDelayConfig ce() {
        return wrappedConfiguration.ce();
    }

    @Override
    public ContactsExportConfig cN() {
        return wrappedConfiguration.cN();
    }

    /**
     * CallerIdentificationConfig is returned as is; unlike CallsConfig in l, it is not rebuilt.
     */
    @Override
    public CallerIdentificationConfig cf() {
        return wrappedConfiguration.cf();
    }

    @Override
    public Portal cP() {
        return wrappedConfiguration.cP();
    }

    @Override
    public boolean cg() {
        return wrappedConfiguration.cg();
    }

    @Override
    public WebViewConfig ch() {
        return wrappedConfiguration.ch();
    }

    @Override
    public UsersLastSeenConfig cQ() {
        return wrappedConfiguration.cQ();
    }

    @Override
    public Configuration.AdditionalAppSizeTrackingConfig cR() {
        return wrappedConfiguration.cR();
    }

    @Override
    public boolean cj() {
        return wrappedConfiguration.cj();
    }

    @Override
    public long ck() {
        return wrappedConfiguration.ck();
    }

    @Override
    public boolean cl() {
        return wrappedConfiguration.cl();
    }

    @Override
    public boolean cm() {
        return wrappedConfiguration.cm();
    }

    @Override
    public TechStatConfig cn() {
        return wrappedConfiguration.cn();
    }

    @Override
    public boolean ci() {
        return wrappedConfiguration.ci();
    }

    @Override
    public Configuration.SocialLoginConfig cG() {
        return wrappedConfiguration.cG();
    }

    @Override
    public int cu() {
        return wrappedConfiguration.cu();
    }

    @Override
    public int cv() {
        return wrappedConfiguration.cv();
    }

    @Override
    public int cw() {
        return wrappedConfiguration.cw();
    }

    @Override
    public CalendarTodoConfig cx() {
        return wrappedConfiguration.cx();
    }

    @Override
    public String cy() {
        return wrappedConfiguration.cy();
    }

    @Override
    public boolean cz() {
        return wrappedConfiguration.cz();
    }

    @Override
    public int cA() {
        return wrappedConfiguration.cA();
    }

    @Override
    public PromoteMenuItem cB() {
        return wrappedConfiguration.cB();
    }

    @Override
    public boolean cC() {
        return wrappedConfiguration.cC();
    }

    @Override
    public long cD() {
        return wrappedConfiguration.cD();
    }

    @Override
    public MarusiaConfig cM() {
        return wrappedConfiguration.cM();
    }

    @Override
    public BonusOfflineSettings cE() {
        return wrappedConfiguration.cE();
    }

    @Override
    public AppUpdateInfo cF() {
        return wrappedConfiguration.cF();
    }

    @Override
    public EmailToMyselfSuggestionsConfig cJ() {
        return wrappedConfiguration.cJ();
    }

    @Override
    public SenderKarmaSettings cH() {
        return wrappedConfiguration.cH();
    }

    @Override
    public AppSettingsSyncIntervals cr() {
        return wrappedConfiguration.cr();
    }

    @Override
    public List<Pattern> cs() {
        return wrappedConfiguration.cs();
    }

    @Override
    public boolean ct() {
        return wrappedConfiguration.ct();
    }

    @Override
    public QuickActionsTutorial cp() {
        return wrappedConfiguration.cp();
    }

    @Override
    public EditModeTutorial cq() {
        return wrappedConfiguration.cq();
    }

    /**
     * This string list is returned as is, with no "test" entry added as V adds to its set.
     */
    @Override
    public List<String> aT() {
        return wrappedConfiguration.aT();
    }

    @Override
    public Date aU() {
        return wrappedConfiguration.aU();
    }

    @Override
    public QrAuthConfig aV() {
        return wrappedConfiguration.aV();
    }

    @Override
    public String aW() {
        return wrappedConfiguration.aW();
    }

    @Override
    public boolean ba() {
        return wrappedConfiguration.ba();
    }

    @Override
    public boolean bb() {
        return wrappedConfiguration.bb();
    }

    @Override
    public boolean bc() {
        return wrappedConfiguration.bc();
    }

    @Override
    public PromoHighlightInfo co() {
        return wrappedConfiguration.co();
    }

    @Override
    public String aX() {
        return wrappedConfiguration.aX();
    }

    @Override
    public String aY() {
        return wrappedConfiguration.aY();
    }

    @Override
    public long aZ() {
        return wrappedConfiguration.aZ();
    }

    @Override
    public List<AccountSettingsItem> cI() {
        return wrappedConfiguration.cI();
    }

    @Override
    public ReminderConfiguration bT() {
        return wrappedConfiguration.bT();
    }

    @Override
    public NewMailClipboardConfig bU() {
        return wrappedConfiguration.bU();
    }

    @Override
    public List<PackageCheckerItem> bV() {
        return wrappedConfiguration.bV();
    }

    @Override
    public PushCategoryMapper bW() {
        return wrappedConfiguration.bW();
    }

    @Override
    public GooglePayPaymentPlatesConfig cO() {
        return wrappedConfiguration.cO();
    }

    @Override
    public RestoreAuthFlowConfig bR() {
        return wrappedConfiguration.bR();
    }

    @Override
    public ThreadViewActionMode bM() {
        return wrappedConfiguration.bM();
    }

    @Override
    public Map<BarPlace, BarActionsOrder> bN() {
        return wrappedConfiguration.bN();
    }

    @Override
    public boolean bO() {
        return wrappedConfiguration.bO();
    }

    @Override
    public ShowRule bP() {
        return wrappedConfiguration.bP();
    }

    @Override
    public boolean bQ() {
        return wrappedConfiguration.bQ();
    }

    @Override
    public boolean bS() {
        return wrappedConfiguration.bS();
    }

    @Override
    public ToMyselfMetaThreadConfig cK() {
        return wrappedConfiguration.cK();
    }

    @Override
    public MailsListAttachPreviewsConfig cL() {
        return wrappedConfiguration.cL();
    }

    /**
     * Shows only the wrapped configuration, so preference-driven overrides do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "TestingOverrideConfigurationWrapper{" +
                "mWrappedConfiguration=" + wrappedConfiguration +
                '}';
    }
}
