package ru.pelraro.pin;

public final class R {

    private R() {
    }

    public static final class xml {

        private xml() {
        }
    }

    public static final class styleable {

        public static final int[] attrIds01 = new int[]{
                2130968649,
                2130968657,
                2130968658,
                2130968834,
                2130968835,
                2130968836,
                2130968837,
                2130968838,
                2130968839,
                2130968869,
                2130968895,
                2130968896,
                2130968923,
                2130969038,
                2130969045,
                2130969057,
                2130969058,
                2130969062,
                2130969079,
                2130969100,
                2130969218,
                2130969280,
                2130969318,
                2130969333,
                2130969334,
                2130969461,
                2130969464,
                2130969549,
                2130969561};
        public static final int[] attrIds02 = new int[]{
                16842931};
        public static final int[] attrIds03 = new int[]{
                16843071};
        public static final int[] attrIds04 = new int[]{
        };
        public static final int[] attrIds05 = new int[]{
                2130968649,
                2130968657,
                2130968781,
                2130969038,
                2130969464,
                2130969561};
        public static final int[] attrIds06 = new int[]{
                2130968961,
                2130969080};
        public static final int[] attrIds07 = new int[]{
                16842950,
                16842951,
                16842952,
                16842953,
                16842954,
                16842955,
                16842956,
                16842957,
                16842958,
                16842959,
                16842994,
                2130968714,
                2130968715,
                2130969206,
                2130969207,
                2130969276,
                2130969404,
                2130969410};
        public static final int[] attrIds08 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533};
        public static final int[] attrIds09 = new int[]{
                16842960,
                16843161};
        public static final int[] attrIds10 = new int[]{
                16843161,
                16843849,
                16843850,
                16843851};
        public static final int[] attrIds11 = new int[]{
                16842964,
                16843919,
                16844096,
                2130968923,
                2130968962,
                2130969198,
                2130969199,
                2130969447};
        public static final int[] attrIds12 = new int[]{
                2130969433,
                2130969434,
                2130969444,
                2130969445};
        public static final int[] attrIds13 = new int[]{
                2130969194,
                2130969195};
        public static final int[] attrIds14 = new int[]{
                16843033,
                2130969425,
                2130969547,
                2130969548};
        public static final int[] attrIds15 = new int[]{
                16843074,
                2130969542,
                2130969543,
                2130969544};
        public static final int[] attrIds16 = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667};
        public static final int[] attrIds17 = new int[]{
                16842804,
                2130968643,
                2130968644,
                2130968645,
                2130968646,
                2130968647,
                2130968904,
                2130968905,
                2130968906,
                2130968907,
                2130968909,
                2130968910,
                2130968911,
                2130968912,
                2130969007,
                2130969016,
                2130969024,
                2130969121,
                2130969200,
                2130969505,
                2130969533};
        public static final int[] attrIds18 = new int[]{
                16842839,
                16842926,
                2130968576,
                2130968577,
                2130968578,
                2130968579,
                2130968580,
                2130968581,
                2130968582,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968591,
                2130968592,
                2130968593,
                2130968594,
                2130968595,
                2130968596,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968607,
                2130968615,
                2130968622,
                2130968624,
                2130968625,
                2130968626,
                2130968641,
                2130968681,
                2130968707,
                2130968708,
                2130968709,
                2130968710,
                2130968711,
                2130968717,
                2130968718,
                2130968744,
                2130968752,
                2130968792,
                2130968793,
                2130968794,
                2130968795,
                2130968796,
                2130968797,
                2130968798,
                2130968805,
                2130968806,
                2130968813,
                2130968846,
                2130968886,
                2130968891,
                2130968892,
                2130968898,
                2130968900,
                2130968915,
                2130968916,
                2130968918,
                2130968919,
                2130968922,
                2130969057,
                2130969075,
                2130969202,
                2130969203,
                2130969204,
                2130969205,
                2130969208,
                2130969209,
                2130969210,
                2130969211,
                2130969212,
                2130969213,
                2130969214,
                2130969215,
                2130969216,
                2130969297,
                2130969298,
                2130969299,
                2130969317,
                2130969319,
                2130969347,
                2130969350,
                2130969351,
                2130969352,
                2130969378,
                2130969382,
                2130969384,
                2130969385,
                2130969420,
                2130969421,
                2130969474,
                2130969516,
                2130969518,
                2130969519,
                2130969520,
                2130969522,
                2130969523,
                2130969524,
                2130969525,
                2130969528,
                2130969529,
                2130969563,
                2130969564,
                2130969566,
                2130969567,
                2130969595,
                2130969924,
                2130969925,
                2130969926,
                2130969927,
                2130969928,
                2130969929,
                2130969930,
                2130969931,
                2130969932,
                2130969933};
        public static final int[] attrIds19 = new int[]{
                2130968650,
                2130968662,
                2130968664,
                2130969260,
                2130969283};
        public static final int[] attrIds20 = new int[]{
                2130968682,
                2130968684};
        public static final int[] attrIds21 = new int[]{
                2130968659,
                2130968923,
                2130968972,
                2130968973,
                2130968974,
                2130968975,
                2130968976,
                2130969046};
        public static final int[] attrIds22 = new int[]{
                2130968659,
                2130968923,
                2130969092,
                2130969095,
                2130969097,
                2130969098,
                2130969101,
                2130969113,
                2130969114,
                2130969115,
                2130969120,
                2130969268};
        public static final int[] attrIds23 = new int[]{
                16843840,
                2130968659,
                2130968672,
                2130968673,
                2130968674,
                2130968675,
                2130968677,
                2130968678,
                2130968679,
                2130969393,
                2130969396};
        public static final int[] attrIds24 = new int[]{
                2130968632};
        public static final int[] attrIds25 = new int[]{
                16843071,
                16843072,
                2130968733,
                2130968734,
                2130968735,
                2130968737,
                2130968738,
                2130968739,
                2130968840,
                2130968841,
                2130968842,
                2130968843,
                2130968844};
        public static final int[] attrIds26 = new int[]{
                16842904,
                16842964};
        public static final int[] attrIds27 = new int[]{
                2130968743};
        public static final int[] attrIds28 = new int[]{
                16842804,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130968748,
                2130968749,
                2130968751,
                2130968753,
                2130968754,
                2130968755,
                2130968757,
                2130968758,
                2130968759,
                2130968760,
                2130968761,
                2130968762,
                2130968763,
                2130968768,
                2130968769,
                2130968770,
                2130968772,
                2130968774,
                2130968775,
                2130968776,
                2130968777,
                2130968778,
                2130968779,
                2130968780,
                2130968951,
                2130969044,
                2130969063,
                2130969068,
                2130969363,
                2130969393,
                2130969396,
                2130969401,
                2130969530,
                2130969535};
        public static final int[] attrIds29 = new int[]{
                2130968746,
                2130968764,
                2130968765,
                2130968766,
                2130969411,
                2130969413};
        public static final int[] attrIds30 = new int[]{
                2130968785,
                2130968786,
                2130968845,
                2130968963,
                2130968964,
                2130968965,
                2130968966,
                2130968967,
                2130968968,
                2130968969,
                2130969368,
                2130969370,
                2130969448,
                2130969549,
                2130969550,
                2130969562};
        public static final int[] attrIds31 = new int[]{
                2130969132,
                2130969133};
        public static final int[] attrIds32 = new int[]{
                16843173,
                16843551,
                2130968633};
        public static final int[] attrIds33 = new int[]{
                16843015,
                2130968712,
                2130968719,
                2130968720};
        public static final int[] attrIds34 = new int[]{
                16842948,
                16843039,
                16843040,
                16843071,
                16843072,
                2130968667,
                2130968668,
                2130968741,
                2130968830,
                2130968831,
                2130969137,
                2130969138,
                2130969139,
                2130969140,
                2130969141,
                2130969142,
                2130969143,
                2130969144,
                2130969145,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186,
                2130969190};
        public static final int[] attrIds35 = new int[]{
                2130968832,
                2130968940};
        public static final int[] attrIds36 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130968667,
                2130968668,
                2130968741,
                2130968831,
                2130969137,
                2130969138,
                2130969139,
                2130969140,
                2130969141,
                2130969142,
                2130969143,
                2130969144,
                2130969145,
                2130969146,
                2130969147,
                2130969148,
                2130969149,
                2130969150,
                2130969151,
                2130969152,
                2130969153,
                2130969154,
                2130969155,
                2130969156,
                2130969157,
                2130969158,
                2130969159,
                2130969160,
                2130969161,
                2130969162,
                2130969163,
                2130969164,
                2130969165,
                2130969166,
                2130969167,
                2130969168,
                2130969169,
                2130969170,
                2130969171,
                2130969172,
                2130969173,
                2130969174,
                2130969175,
                2130969176,
                2130969177,
                2130969179,
                2130969180,
                2130969181,
                2130969182,
                2130969183,
                2130969184,
                2130969185,
                2130969186};
        public static final int[] attrIds37 = new int[]{
                2130969118,
                2130969446};
        public static final int[] attrIds38 = new int[]{
                16842931,
                2130969129,
                2130969130,
                2130969131,
                2130969178,
                2130969188,
                2130969189};
        public static final int[] attrIds39 = new int[]{
                2130969435,
                2130969436,
                2130969437,
                2130969438,
                2130969439,
                2130969440,
                2130969441};
        public static final int[] attrIds40 = new int[]{
                2130968639,
                2130968640,
                2130968665,
                2130968787,
                2130968908,
                2130969032,
                2130969419,
                2130969538};
        public static final int[] attrIds41 = new int[]{
                2130969443};
        public static final int[] attrIds42 = new int[]{
                2130968923,
                2130968970,
                2130969044,
                2130969401,
                2130969408};
        public static final int[] attrIds43 = new int[]{
                2130968670,
                2130968671};
        public static final int[] attrIds44 = new int[]{
                2130968996};
        public static final int[] attrIds45 = new int[]{
                2130968884,
                2130969417};
        public static final int[] attrIds46 = new int[]{
                2130968659,
                2130968660,
                2130968680,
                2130968923,
                2130968951,
                2130968977,
                2130968978,
                2130968984,
                2130968985,
                2130968986,
                2130968987,
                2130968989,
                2130968993,
                2130968994,
                2130968995,
                2130969044,
                2130969061,
                2130969263,
                2130969331,
                2130969363,
                2130969393,
                2130969396,
                2130969401,
                2130969587};
        public static final int[] attrIds47 = new int[]{
                2130968670};
        public static final int[] attrIds48 = new int[]{
                2130969109,
                2130969201};
        public static final int[] attrIds49 = new int[]{
                2130969017,
                2130969018,
                2130969019,
                2130969020,
                2130969021,
                2130969022};
        public static final int[] attrIds50 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969015,
                2130969023,
                2130969024,
                2130969025,
                2130969575};
        public static final int[] attrIds51 = new int[]{
                2130969054,
                2130969531};
        public static final int[] attrIds52 = new int[]{
                16843017,
                16843264,
                2130969027};
        public static final int[] attrIds53 = new int[]{
                16842755,
                16842960,
                16842961};
        public static final int[] attrIds54 = new int[]{
                16842755,
                16842961};
        public static final int[] attrIds55 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051};
        public static final int[] attrIds56 = new int[]{
                16843173,
                16844052};
        public static final int[] attrIds57 = new int[]{
                2130968628,
                2130968814,
                2130968815,
                2130969290,
                2130969364,
                2130969365,
                2130969588};
        public static final int[] attrIds58 = new int[]{
                16842996,
                16842997,
                16842998,
                16842999,
                16843000,
                16843001,
                16843002,
                2130969134,
                2130969135,
                2130969136,
                2130969187,
                2130969191,
                2130969192,
                2130969193};
        public static final int[] attrIds59 = new int[]{
                2130968876,
                2130968878,
                2130969050,
                2130969051,
                2130969531};
        public static final int[] attrIds60 = new int[]{
                2130968788,
                2130968789,
                2130968790,
                2130968791};
        public static final int[] attrIds61 = new int[]{
                16842948};
        public static final int[] attrIds62 = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130968896,
                2130968899,
                2130969267,
                2130969400};
        public static final int[] attrIds63 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137};
        public static final int[] attrIds64 = new int[]{
                16843436,
                16843437};
        public static final int[] attrIds65 = new int[]{
                2130968773,
                2130969073,
                2130969074};
        public static final int[] attrIds66 = new int[]{
                2130968651,
                2130968652,
                2130968653,
                2130968654};
        public static final int[] attrIds67 = new int[]{
                2130969238,
                2130969239,
                2130969240,
                2130969241,
                2130969242};
        public static final int[] attrIds68 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130968659,
                2130968660,
                2130968854,
                2130968923,
                2130969062,
                2130969064,
                2130969065,
                2130969066,
                2130969069,
                2130969070,
                2130969363,
                2130969393,
                2130969396,
                2130969449,
                2130969450};
        public static final int[] attrIds69 = new int[]{
                2130968745,
                2130969413};
        public static final int[] attrIds70 = new int[]{
                16843277,
                2130968872,
                2130968873,
                2130968874,
                2130968875,
                2130969349,
                2130969935,
                2130969936,
                2130969937};
        public static final int[] attrIds71 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130969093,
                2130969102,
                2130969103,
                2130969110,
                2130969111,
                2130969115};
        public static final int[] attrIds72 = new int[]{
                16843237,
                2130968736,
                2130968748,
                2130968750,
                2130969363,
                2130969393,
                2130969396,
                2130969442,
                2130969449,
                2130969450};
        public static final int[] attrIds73 = new int[]{
                2130968719,
                2130969589};
        public static final int[] attrIds74 = new int[]{
                2130969589};
        public static final int[] attrIds75 = new int[]{
                2130969393,
                2130969396};
        public static final int[] attrIds76 = new int[]{
                16844159,
                2130969200};
        public static final int[] attrIds77 = new int[]{
                16842804,
                16844159,
                2130969200};
        public static final int[] attrIds78 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232};
        public static final int[] attrIds79 = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968590,
                2130968608,
                2130968610,
                2130968634,
                2130968833,
                2130969069,
                2130969070,
                2130969285,
                2130969399,
                2130969568};
        public static final int[] attrIds80 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130969330,
                2130969459};
        public static final int[] attrIds81 = new int[]{
                16842964,
                16842973,
                16843039,
                2130968923,
                2130969037,
                2130969092,
                2130969094,
                2130969096,
                2130969097,
                2130969098,
                2130969099,
                2130969102,
                2130969103,
                2130969104,
                2130969105,
                2130969106,
                2130969107,
                2130969108,
                2130969112,
                2130969115,
                2130969268};
        public static final int[] attrIds82 = new int[]{
                2130969083,
                2130969084,
                2130969085,
                2130969086,
                2130969087,
                2130969387,
                2130969388,
                2130969389,
                2130969416,
                2130969596};
        public static final int[] attrIds83 = new int[]{
                16843126,
                16843465,
                2130969291};
        public static final int[] attrIds84 = new int[]{
                2130969432};
        public static final int[] attrIds85 = new int[]{
                2130969293,
                2130969296};
        public static final int[] attrIds86 = new int[]{
                16842948,
                16842987,
                16842993,
                2130968997,
                2130968998,
                2130968999,
                2130969000,
                2130969001,
                2130969128,
                2130969360,
                2130969418,
                2130969426};
        public static final int[] attrIds87 = new int[]{
                2130969036};
        public static final int[] attrIds88 = new int[]{
                2130969082};
        public static final int[] attrIds89 = new int[]{
                2130968676};
        public static final int[] attrIds90 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130968774,
                2130968828,
                2130968877,
                2130969033,
                2130969072,
                2130969127,
                2130969341,
                2130969342,
                2130969376,
                2130969377,
                2130969460,
                2130969465,
                2130969922};
        public static final int[] attrIds91 = new int[]{
                2130968849,
                2130968850,
                2130968851,
                2130968852,
                2130968853,
                2130968855,
                2130968856,
                2130968857,
                2130968858,
                2130968859};
        public static final int[] attrIds92 = new int[]{
                2130968716,
                2130968809,
                2130969367};
        public static final int[] attrIds93 = new int[]{
                2130968782,
                2130968902,
                2130968903,
                2130969122,
                2130969196,
                2130969277,
                2130969362,
                2130969391,
                2130969392,
                2130969569};
        public static final int[] attrIds94 = new int[]{
                2130969414,
                2130969415};
        public static final int[] attrIds95 = new int[]{
                16843039,
                2130968609,
                2130968636,
                2130968655,
                2130968923,
                2130969258};
        public static final int[] attrIds96 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130969318};
        public static final int[] attrIds97 = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533};
        public static final int[] attrIds98 = new int[]{
                16843161};
        public static final int[] attrIds99 = new int[]{
                16843044,
                16843045,
                16843074,
                2130969403,
                2130969424,
                2130969470,
                2130969471,
                2130969475,
                2130969539,
                2130969540,
                2130969541,
                2130969572,
                2130969573,
                2130969574};
        public static final int[] attrIds100 = new int[]{
                2130969589};
        public static final int[] attrIds101 = new int[]{
                16842754,
                16842994,
                16843087};
        public static final int[] attrIds102 = new int[]{
                2130969478,
                2130969479,
                2130969480,
                2130969481,
                2130969482,
                2130969483,
                2130969484,
                2130969485,
                2130969486,
                2130969487,
                2130969488,
                2130969489,
                2130969490,
                2130969491,
                2130969492,
                2130969493,
                2130969494,
                2130969495,
                2130969496,
                2130969497,
                2130969498,
                2130969499,
                2130969501,
                2130969502,
                2130969503};
        public static final int[] attrIds103 = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969016,
                2130969024,
                2130969505,
                2130969533};
        public static final int[] attrIds104 = new int[]{
                16842906,
                16843088,
                2130968689,
                2130968690,
                2130968691,
                2130968692,
                2130968693,
                2130968694,
                2130968695,
                2130968696,
                2130968697,
                2130968698,
                2130968860,
                2130968861,
                2130968862,
                2130968863,
                2130968864,
                2130968865,
                2130968943,
                2130968944,
                2130968945,
                2130968946,
                2130968947,
                2130968948,
                2130968955,
                2130968956,
                2130968957,
                2130968958,
                2130968959,
                2130968960,
                2130969039,
                2130969040,
                2130969041,
                2130969042,
                2130969052,
                2130969053,
                2130969055,
                2130969056,
                2130969300,
                2130969301,
                2130969302,
                2130969303,
                2130969304,
                2130969393,
                2130969396,
                2130969427,
                2130969428,
                2130969429,
                2130969430,
                2130969431};
        public static final int[] attrIds105 = new int[]{
                16842804,
                2130968949,
                2130968950};
        public static final int[] attrIds106 = new int[]{
                16842927,
                16843072,
                2130968713,
                2130968783,
                2130968784,
                2130968834,
                2130968835,
                2130968836,
                2130968837,
                2130968838,
                2130968839,
                2130969218,
                2130969219,
                2130969259,
                2130969268,
                2130969278,
                2130969279,
                2130969318,
                2130969461,
                2130969462,
                2130969463,
                2130969549,
                2130969551,
                2130969552,
                2130969553,
                2130969554,
                2130969555,
                2130969556,
                2130969558,
                2130969559};
        public static final int[] attrIds107 = new int[]{
                16842752,
                16842970,
                2130969294,
                2130969295,
                2130969536};
        public static final int[] attrIds108 = new int[]{
                16842964,
                2130968659,
                2130968660};
        public static final int[] attrIds109 = new int[]{
                16842948};
        public static final int[] attrIds110 = new int[]{
                16842960,
                16842994,
                16842995};

        private styleable() {
        }
    }

    public static final class style {

        private style() {
        }
    }

    public static final class string {
        public static final int logout_all_dialog_title = com.my.mail.R.string.logout_all_dialog_title;
        public static final int logout_all_dialog_message = com.my.mail.R.string.logout_all_dialog_message;
        public static final int logout_all_dialog_confirm = com.my.mail.R.string.logout_all_dialog_confirm;
        public static final int cancel = com.my.mail.R.string.cancel;
        public static final int validate_pin_error = com.my.mail.R.string.validate_pin_error;
        public static final int errors_validate_pin = com.my.mail.R.string.errors_validate_pin;
        public static final int error_pin_enter_overflow_link = com.my.mail.R.string.error_pin_enter_overflow_link;
        public static final int pin_code_overflow_message = com.my.mail.R.string.pin_code_overflow_message;
        public static final int pin_fingerptint_sensor = com.my.mail.R.string.pin_fingerptint_sensor;
        public static final int pin_fingerprint_to_many_attempts = com.my.mail.R.string.pin_fingerprint_to_many_attempts;
        public static final int pin_fingerptint_auth_fail = com.my.mail.R.string.pin_fingerptint_auth_fail;
        public static final int fingerprint_not_recognized = com.my.mail.R.string.fingerprint_not_recognized;


        public static final int stringRes01 = 2131820877;
        public static final int stringRes02 = 2131821140;
        public static final int stringRes03 = 2131821142;
        public static final int stringRes04 = 2131821185;
        public static final int stringRes05 = 2131821192;
        public static final int stringRes06 = 2131821193;
        public static final int stringRes07 = 2131821195;
        public static final int stringRes08 = 2131821348;
        public static final int stringRes09 = 2131821391;
        public static final int stringRes10 = 2131821392;
        public static final int stringRes11 = 2131821644;
        public static final int stringRes12 = 2131822192;
        public static final int stringRes13 = 2131822193;
        public static final int stringRes14 = 2131822199;
        public static final int stringRes15 = 2131822373;

        private string() {
        }
    }

    public static final class plurals {

        private plurals() {
        }
    }

    public static final class menu {

        private menu() {
        }
    }

    public static final class layout {
        public static final int pin_fragment = com.my.mail.R.layout.pin_fragment;
        public static final int activity_pin_change = com.my.mail.R.layout.activity_pin_change;
        public static final int pin_validate_activity = com.my.mail.R.layout.pin_validate_activity;
        public static final int fragment_pin_check_error_overflow = com.my.mail.R.layout.fragment_pin_check_error_overflow;


        public static final int layoutRes01 = 2131558853;
        public static final int layoutRes02 = 2131558854;
        public static final int layoutRes03 = 2131558855;
        public static final int layoutRes04 = 2131558856;

        private layout() {
        }
    }

    public static final class interpolator {

        private interpolator() {
        }
    }

    public static final class integer {

        private integer() {
        }
    }

    public static final class id {
        public static final int pin_dot_1 = com.my.mail.R.id.pin_dot_1;
        public static final int pin_dot_2 = com.my.mail.R.id.pin_dot_2;
        public static final int pin_dot_3 = com.my.mail.R.id.pin_dot_3;
        public static final int pin_dot_4 = com.my.mail.R.id.pin_dot_4;
        public static final int num_pad_key_0 = com.my.mail.R.id.num_pad_key_0;
        public static final int num_pad_key_1 = com.my.mail.R.id.num_pad_key_1;
        public static final int num_pad_key_2 = com.my.mail.R.id.num_pad_key_2;
        public static final int num_pad_key_3 = com.my.mail.R.id.num_pad_key_3;
        public static final int num_pad_key_4 = com.my.mail.R.id.num_pad_key_4;
        public static final int num_pad_key_5 = com.my.mail.R.id.num_pad_key_5;
        public static final int num_pad_key_6 = com.my.mail.R.id.num_pad_key_6;
        public static final int num_pad_key_7 = com.my.mail.R.id.num_pad_key_7;
        public static final int num_pad_key_8 = com.my.mail.R.id.num_pad_key_8;
        public static final int num_pad_key_9 = com.my.mail.R.id.num_pad_key_9;
        public static final int num_pad_delete = com.my.mail.R.id.num_pad_delete;
        public static final int pin_title = com.my.mail.R.id.pin_title;
        public static final int pin_message = com.my.mail.R.id.pin_message;
        public static final int pin_subtitle = com.my.mail.R.id.pin_subtitle;
        public static final int pin_overlay = com.my.mail.R.id.pin_overlay;
        public static final int fragment_container = com.my.mail.R.id.fragment_container;
        public static final int picture_background = com.my.mail.R.id.picture_background;
        public static final int snackbar_container = com.my.mail.R.id.snackbar_container;
        public static final int toolbar = com.my.mail.R.id.toolbar;
        public static final int forgot_pin = com.my.mail.R.id.forgot_pin;
        public static final int coordinator_layout = com.my.mail.R.id.coordinator_layout;
        public static final int error = com.my.mail.R.id.error;
        public static final int logoutAllDevicesLink = com.my.mail.R.id.logoutAllDevicesLink;
        public static final int fingerprint_sensor = com.my.mail.R.id.fingerprint_sensor;
        public static final int fingerprint_root = com.my.mail.R.id.fingerprint_root;
        public static final int layoutMain = com.my.mail.R.id.layoutMain;


        public static final int viewId01 = 2131362077;
        public static final int viewId02 = 2131362078;
        public static final int viewId03 = 2131362079;
        public static final int viewId04 = 2131362080;
        public static final int viewId05 = 2131362081;
        public static final int viewId06 = 2131362082;
        public static final int viewId07 = 2131362083;
        public static final int viewId08 = 2131362084;
        public static final int viewId09 = 2131362085;
        public static final int viewId10 = 2131362086;
        public static final int viewId11 = 2131362255;
        public static final int viewId12 = 2131362286;
        public static final int viewId13 = 2131362374;
        public static final int viewId14 = 2131362470;
        public static final int viewId15 = 2131362510;
        public static final int viewId16 = 2131362513;
        public static final int viewId17 = 2131362720;
        public static final int viewId18 = 2131362982;
        public static final int viewId19 = 2131362984;
        public static final int viewId20 = 2131362985;
        public static final int viewId21 = 2131362986;
        public static final int viewId22 = 2131362987;
        public static final int viewId23 = 2131363028;
        public static final int viewId24 = 2131363409;
        public static final int viewId25 = 2131363413;
        public static final int viewId26 = 2131363423;

        private id() {
        }
    }

    public static final class font {

        private font() {
        }
    }

    public static final class drawable {

        private drawable() {
        }
    }

    public static final class dimen {

        private dimen() {
        }
    }

    public static final class color {

        private color() {
        }
    }

    public static final class bool {
        public static final int pin_use_saved_orientation = com.my.mail.R.bool.pin_use_saved_orientation;


        public static final int boolRes01 = 2131034126;

        private bool() {
        }
    }

    public static final class attr {

        private attr() {
        }
    }

    public static final class animator {

        private animator() {
        }
    }

    public static final class anim {

        private anim() {
        }
    }
}
