/*
 * Holds lookup tables and nothing else: one-dimensional and jagged two-dimensional arrays of
 * string keys grouped by kind, plus two tables of four-int rectangles. There are no methods or
 * constructors, so no call order applies beyond Java's static field setup when the class is first
 * used. Every table is a plain array, so an entry is reached only by its index, and inserting,
 * removing or reordering an element shifts every later index and changes what that index yields.
 * The fields are static, package-private and not final, so any class in the same package can read
 * them and can also replace them or overwrite their elements.
 */
package com.melnetix.nakedking_world;

/**
 * Every member is static, so one copy of each table is shared and an instance of RES carries
 * nothing of its own.
 */
public class RES
{ // 게임에서 사용되는 리소스ID 보유 클래스

	/**
	 * Three keys, so valid indices are 0 to 2.
	 */
	static String[]	idAdv			=
									{ "adv0", "adv1", "adv2" };

	/**
	 * 43 keys, indices 0 to 42. The suffix matches the index only up to "n32" at index 32, because
	 * "item4_0" sits at index 33; from "n33" on, each key is at its number plus one, so "n40" is
	 * at index 41. "ui_info0" is last, at index 42. "item4_0" and "ui_info0" are the same strings
	 * as idItem[4][0] and idUi_info[0].
	 */
	static String[]	idResGlobalImg	=
											{ "n0", "n1", "n2", "n3", "n4",
													"n5", "n6", "n7",
													"n8", "n9",
													"n10", "n11", "n12",
													"n13", "n14",
													"n15", "n16", "n17",
													"n18", "n19",
													"n20", "n21", "n22",
													"n23", "n24",
													"n25", "n26", "n27",
													"n28", "n29",
													"n30", "n31", "n32",
													"item4_0", "n33",
													"n34", "n35", "n36",
													"n37", "n38",
													"n39", "n40",
													"ui_info0" };

	/**
	 * Six keys, each at the index its suffix gives, from 0 to 5.
	 */
	static String[]	idLogo			=
											{ "logo0", "logo1", "logo2",
													"logo3", "logo4",
													"logo5" };

	/**
	 * This array and idPrologueENG below both hold three keys and share "pro4" at index 2, so any
	 * index from 0 to 2 is in range for either array, and index 2 gives the same key in both.
	 */
	static String[]	idPrologue		=
											{ "pro0", "pro1", "pro4" };

	/**
	 * Differs from idPrologue only at indices 0 and 1.
	 */
	static String[]	idPrologueENG	=
											{ "pro2", "pro3", "pro4" };

	/**
	 * Has the same length as idTitleE, four keys. The two arrays differ at indices 0 and 1 and
	 * share "title2" and "title3" at indices 2 and 3.
	 */
	static String[]	idTitle			=
											{ "title0", "title1", "title2",
													"title3" };

	static String[]	idTitleE		=
											{ "title4", "title5", "title2",
													"title3" };

	/**
	 * 29 keys. Indices 0 to 23 match their suffix and index 25 holds "ef25", but the tail is not
	 * contiguous: index 26 is "ef39", 27 is "ef40" and 28 is "ef41". The trailing comma after
	 * "ef41" adds no element.
	 */
	static String[]	idEf			= // 이펙트
											{ "ef0", "ef1", "ef2", "ef3", "ef4",
													"ef5", "ef6", "ef7",
													"ef8", "ef9", "ef10", "ef11",
													"ef12", "ef13", "ef14", "ef15",
													"ef16", "ef17", "ef18", "ef19",
													"ef20", "ef21", "ef22", "ef23",
													"ef23", "ef25", "ef39", "ef40",
										"ef41",	};
	/**
	 * Five keys, indices 0 to 4.
	 */
	static String[]	idTwinkle		= // 빛 이펙트
											{ "twinkle0", "twinkle1", "twinkle2",
													"twinkle3", "twinkle4" };

	/**
	 * 76 keys (indices 0 to 75), the same count as the rows of idMon_m. Several are monster keys
	 * that equal an idMon_m entry at the same outer index: idMc[60] to idMc[63] equal
	 * idMon_m[60][0] to idMon_m[63][0], idMc[69] equals idMon_m[69][2] and idMc[75] equals
	 * idMon_m[75][0]. From index 21 on, an "mc" suffix does not reliably equal its index (idMc[21]
	 * is "mc22"), so locate an entry by counting positions rather than by reading the number in
	 * the key.
	 */
	static String[]	idMc			= // 플레이어 임금님
											{
													"mc0", "mc1", "mc2", "mc3",
													"mc4", "mc5", "mc6", "mc7",
													"mc8", "mc9", "mc10", "mc11",
													"mc12", "mc13", "mc14", "mc15",
													"mc16", "mc17", "mc18", "mc19",
													"mc20", "mc22", "mc22",
											"mc23",
											"mc24", "mc25", "mc26", "mc27",
											"mc28", "mc29", "mc30", "mc31",
											"mc32",	"mc37", "mc34", "mc35",
											"mc34", "mc37", "mc38", "mc39",
											"mc40", "mc41", "mc42", "mc43",
											"mc44", "mc45", "mc46", "mc47",
											"mc48", "mc49",	"mc50", "mc51",
													"mc52", "mc53",	"mc54", "mc55",
													"mc56",	"mc57", "mc58", "mc59",
													"mon_m60_0", "mon_m61_0",
													"mon_m62_0",	"mon_m63_0",
													"mc64", "mc65", "mc66", "mc67",
													"mc31", "mon_m69_2",
													"mc70", "mc71", "mc36", "mc33",
													"mc22",
											"mon_m75_0"



											};

	/**
	 * This array and idPauseEn below each hold three keys and have no key in common, so an index
	 * from 0 to 2 is valid in either, and the two never give the same key for it.
	 */
	static String[]	idPauseKr		=
											{ "ui_pause0", "ui_pause1",
													"ui_pause2" };

	static String[]	idPauseEn		=
											{ "ui_pause3", "ui_pause4",
													"ui_pause5" };

	/**
	 * Eleven keys: "ui_rui0" to "ui_rui5" at indices 0 to 5, then "ui_win0" to "ui_win4" at 6 to
	 * 10, so each "ui_win" key sits at its number plus six.
	 */
	static String[]	idUi_rui		=
											{ "ui_rui0", "ui_rui1", "ui_rui2",
													"ui_rui3", "ui_rui4",
													"ui_rui5", "ui_win0", "ui_win1",
													"ui_win2", "ui_win3",
													"ui_win4" };

	/**
	 * 15 keys. "ui_shop0" to "ui_shop12" sit at their own number. Index 13 is "ui_su10", the same
	 * key as idUi_su[10], so "ui_shop13" is pushed to index 14.
	 */
	static String[]	idUi_shop		=
											{ "ui_shop0", "ui_shop1", "ui_shop2",
													"ui_shop3", "ui_shop4",
													"ui_shop5", "ui_shop6", "ui_shop7",
													"ui_shop8",	"ui_shop9", "ui_shop10", "ui_shop11",
													"ui_shop12", "ui_su10",
													"ui_shop13" };


	/**
	 * 24 keys in suffix order, so the highest valid index is 23.
	 */
	static String[]	idCp			= // 체력 아이템
											{ "cp0", "cp1", "cp2",     // 0, 1, 2
													"cp3", "cp4", "cp5",   // 3, 4, 5
													"cp6", "cp7", "cp8",   // 6, 7, 8
													"cp9", "cp10", "cp11", // 9, 10, 11
													"cp12", "cp13", "cp14",// 12, 13, 14
													"cp15",	"cp16",	"cp17",// 15, 16, 17
													"cp18",				   // 18
													"cp19",				   // 19
													"cp20",	"cp21", "cp22", // 20, 21, 22
													"cp23"				   // 23
									};

	/**
	 * Six keys, indices 0 to 5.
	 */
	static String[]	idBuf			= // 버프
											{ "buf0", "buf1", "buf2", "buf3",
													"buf4", "buf5" };

	/**
	 * 27 keys that mix "ui_ui" keys with keys also found in other tables, such as "ui_su12" at
	 * index 6, "ui_bld0" at 9 and "ui_stage1" last at 26. "ui_ui6" is absent, so "ui_ui7" sits at
	 * index 11, and after index 5 no "ui_ui" suffix equals its index.
	 */
	static String[]	idUi_ui			= // ui 자잘한 것들
											{ "ui_ui0", "ui_ui1", "ui_ui2",
													"ui_ui3", "ui_ui4",
													"ui_ui5", "ui_su12",
													"ui_su13", "ui_su23",
													"ui_bld0", "ui_su1",
													"ui_ui7", "ui_ui8",
													"ui_su7", "ui_ui9",
													"ui_ui10", "ui_ui11",
													"ui_ui12", "ui_ui13",
													"ui_ui14", "ui_ui15",
													"ui_ui16", "ui_ui17",
													"ui_ui18", "ui_ui19",
													"ui_ui20", "ui_stage1" };

	/**
	 * This array and idUi_boardEn below both hold seven keys and are identical except at indices 3
	 * and 4, where this one has "ui_board3" and "ui_board4" and the other has "ui_board5" and
	 * "ui_board6".
	 */
	static String[]	idUi_board		=
											{ "ui_board0", "ui_board1",
													"ui_board2", "ui_board3",
													"ui_board4", "ui_board7",
													"ui_board8" };

	/**
	 * As in idUi_board, indices 5 and 6 give "ui_board7" and "ui_board8".
	 */
	static String[]	idUi_boardEn	=
											{ "ui_board0", "ui_board1",
													"ui_board2",
													"ui_board5", "ui_board6",
													"ui_board7", "ui_board8" };

	/**
	 * Eight keys, each at the index its suffix gives; "ui_info0" at index 0 is also the last entry
	 * of idResGlobalImg.
	 */
	static String[]	idUi_info		= // 무기 정보
											{ "ui_info0", "ui_info1",
													"ui_info2",
													"ui_info3", "ui_info4",
													"ui_info5", "ui_info6",
													"ui_info7" };

	/**
	 * 21 keys, each at the index its suffix gives, from 0 to 20; the trailing comma after "bld20"
	 * adds no element.
	 */
	static String[]	idBld			= // 원거리 몹 공격
											{

													"bld0", "bld1", "bld2",
													"bld3", "bld4",
													"bld5", "bld6", "bld7",
													"bld8",	"bld9", "bld10", "bld11",
													"bld12", "bld13", "bld14",
													"bld15", "bld16",
													"bld17",     //17
													"bld18", "bld19", //18, 19
													"bld20", };       //20


	/**
	 * 41 keys, indices 0 to 40. The suffix equals the index except at indices 23, 24 and 25, which
	 * all hold "msl34", and at index 32, which holds "msl17", so those slots give the same keys as
	 * index 34 and index 17.
	 */
	static String[]	idMsl			= // 원거리 몹 비주얼
											{ "msl0", "msl1", "msl2", "msl3", "msl4", "msl5", "msl6", "msl7", "msl8", "msl9", "msl10",
													"msl11", "msl12", "msl13", "msl14", "msl15", "msl16", "msl17", "msl18", "msl19",
													"msl20", "msl21", "msl22", "msl34", "msl34", "msl34", "msl26", "msl27", "msl28", "msl29", "msl30",
													"msl31", "msl17", "msl33", "msl34", "msl35", "msl36", "msl37", "msl38", "msl39",
													"msl40" };

	/**
	 * 34 keys: "ui_su0" to "ui_su32" at their own number, then "ui_shop2" at index 33, the same
	 * key as idUi_shop[2].
	 */
	static String[]	idUi_su			=
											{ "ui_su0", "ui_su1", "ui_su2",
													"ui_su3", "ui_su4",
													"ui_su5", "ui_su6", "ui_su7",
													"ui_su8", "ui_su9", "ui_su10",
													"ui_su11", "ui_su12",
													"ui_su13", "ui_su14", "ui_su15",
													"ui_su16",	 "ui_su17", "ui_su18", "ui_su19",
													"ui_su20", "ui_su21",
													"ui_su22", "ui_su23", "ui_su24",
													"ui_su25", "ui_su26",
													"ui_su27", "ui_su28", "ui_su29",
													"ui_su30", "ui_su31",
													"ui_su32", "ui_shop2" };

	/**
	 * Eleven keys, each at the index its suffix gives, from 0 to 10.
	 */
	static String[]	idUi_ss			=
											{ "ui_ss0", "ui_ss1", "ui_ss2",
													"ui_ss3", "ui_ss4",
													"ui_ss5", "ui_ss6", "ui_ss7",
													"ui_ss8",	"ui_ss9",
													"ui_ss10" };

	/**
	 * 13 keys that mix "ui_stage" keys with shop and "ui_su" keys. "ui_stage3" is at index 6, not
	 * 3, because "ui_su4", "ui_su24" and "ui_su25" fill indices 3 to 5; the last entry, at index
	 * 12, is "ui_shop13".
	 */
	static String[]	idUi_stage		=
											{ "ui_stage0", "ui_stage1",
													"ui_stage2",
													"ui_su4", "ui_su24",
													"ui_su25", "ui_stage3",
													"ui_stage4", "ui_stage5",
													"ui_shop2", "ui_su9",
													"ui_su30",
													"ui_shop13" };

	/**
	 * Seven keys, indices 0 to 6.
	 */
	static String[]	idKitem			= // 소모품
											{ "kitem0", "kitem1", "kitem2",
													"kitem3", "kitem4",
													"kitem5", "kitem6" };

	/**
	 * Eight keys. Indices 1 and 2 hold "ui_ui1" and then "ui_ui0", in that order, so "ui_bld1" to
	 * "ui_bld5" sit at their number plus two, at indices 3 to 7.
	 */
	static String[]	idUi_bld		=
											{ "ui_bld0", "ui_ui1",
													"ui_ui0", "ui_bld1",
													"ui_bld2", "ui_bld3",
													"ui_bld4", "ui_bld5" };

	/**
	 * Jagged table of five rows: rows 0 to 2 have one key each and rows 3 and 4 have three, so
	 * idItem[r][1] exists only for r equal to 3 or 4. Row r holds the keys whose first number is
	 * r, in order.
	 */
	static String[][]	idItem		=
											{ { "item0_0" }, { "item1_0" },
													{ "item2_0" },
													{ "item3_0", "item3_1",
															"item3_2" },
													{ "item4_0", "item4_1",
															"item4_2" } };

	/**
	 * Eleven rows of exactly two keys, so the inner index is only 0 or 1. Row 8 is identical to
	 * row 5, and row 9 holds "bg_map8_0" while row 10 holds the "bg_map9" pair, so from row 9 on
	 * the first number in a key is one below the row index.
	 */
	static String[][]	idBg_map	=
											{
													{ "bg_map0_0",
															"bg_map0_1" }, //0
													{ "bg_map1_0",
															"bg_map1_1" }, //1
													{ "bg_map2_0",
															"bg_map2_1" },//2
													{ "bg_map3_0",
															"bg_map3_1" },//3
													{ "bg_map4_0",
															"bg_map4_1" },//4
													{ "bg_map5_0",
															"bg_map5_1" },//5
													{ "bg_map6_0",
															"bg_map6_1" },//6
													{ "bg_map7_0",
															"bg_map5_1" },//7 - 5번 반복
													{ "bg_map5_0",
															"bg_map5_1" },//8
													{ "bg_map8_0",
															"bg_map5_1" },//9 - 5번 반복
													{ "bg_map9_0",
															"bg_map9_1" }
											};

	/**
	 * Jagged table of 76 rows. Row lengths run from one (rows 60 to 63) to seven (rows 32, 56, 65
	 * and 67), so any inner index must be checked against that row's length. The row index does
	 * not always match the number in its keys: row 33 holds "mon_m73" keys, row 36 "mon_m72", row
	 * 72 "mon_m36" and row 73 "mon_m33". Within a row the last number is not always the position:
	 * row 32 skips "_3", so idMon_m[32][3] is "mon_m32_4", and rows 35 and 39 also skip a number.
	 * Trailing commas inside rows add no elements.
	 */
	static String[][]	idMon_m		=
											{ { "mon_m0_0", "mon_m0_1",
													"mon_m0_2", "mon_m0_3" },
													{ "mon_m1_0", "mon_m1_1",
															"mon_m1_2",
															"mon_m1_3" },
													{ "mon_m2_0", "mon_m2_1",
															"mon_m2_2" },
													{ "mon_m3_0", "mon_m3_1",
															"mon_m3_2",
															"mon_m3_3",
															"mon_m3_4" },
													{ "mon_m4_0", "mon_m4_1",
															"mon_m4_2",
															"mon_m4_3" },
													{ "mon_m5_0", "mon_m5_1",
															"mon_m5_2",
															"mon_m5_3" },
													{ "mon_m6_0", "mon_m6_1",
															"mon_m6_2",
															"mon_m6_3" },
													{ "mon_m7_0", "mon_m7_1",
															"mon_m7_2",
															"mon_m7_3" },
													{ "mon_m8_0", "mon_m8_1",
															"mon_m8_2",
															"mon_m8_3" },
													{ "mon_m9_0", "mon_m9_1",
															"mon_m9_2" },
													{ "mon_m10_0", "mon_m10_1",
															"mon_m10_2",
															"mon_m10_3" },
													{ "mon_m11_0", "mon_m11_1",
															"mon_m11_2",
															"mon_m11_3" },
													{ "mon_m12_0", "mon_m12_1",
															"mon_m12_2",
															"mon_m12_3" },
													{ "mon_m13_0", "mon_m13_1",
															"mon_m13_2",
															"mon_m13_3" },
													{ "mon_m14_0", "mon_m14_1",
															"mon_m14_2",
															"mon_m14_3" },
													{ "mon_m15_0", "mon_m15_1",
															"mon_m15_2" },
													{ "mon_m16_0", "mon_m16_1",
															"mon_m16_2",
															"mon_m16_3" },
													{ "mon_m17_0", "mon_m17_1",
															"mon_m17_2",
															"mon_m17_3" },
													{ "mon_m18_0", "mon_m18_1",
															"mon_m18_2",
															"mon_m18_3" },
													{ "mon_m19_0", "mon_m19_1",
															"mon_m19_2",
															"mon_m19_3",
															"mon_m19_4",
															"mon_m19_5" },
													{ "mon_m20_0", "mon_m20_1",
															"mon_m20_2", // 20
															"mon_m20_3",
															"mon_m20_4" },
													{ "mon_m21_0", "mon_m21_1",
															"mon_m21_2",
															"mon_m21_3",
														},
													{ "mon_m22_0", "mon_m22_1",
															"mon_m22_2",
															"mon_m22_3",
														},
													{ "mon_m23_0", "mon_m23_1",
															"mon_m23_2",
															"mon_m23_3",
															"mon_m23_4"
														},
													{ "mon_m24_0", "mon_m24_1",
															"mon_m24_2",
															"mon_m24_3",
														},
													{ "mon_m25_0", "mon_m25_1",
															"mon_m25_2",
															"mon_m25_3",
														},
													{ "mon_m26_0", "mon_m26_1",
															"mon_m26_2",
															"mon_m26_3",
															"mon_m26_4"
														},
													{ "mon_m27_0", "mon_m27_1",
															"mon_m27_2",
															"mon_m27_3",
														},
													{ "mon_m28_0", "mon_m28_1",
															"mon_m28_2",
															"mon_m28_3",
														},
													{ "mon_m29_0", "mon_m29_1",
															"mon_m29_2",
															"mon_m29_3",
														},
													{ "mon_m30_0", "mon_m30_1",
															"mon_m30_2",
															"mon_m30_3",
															"mon_m30_4",
															"mon_m30_5", },
													{ "mon_m31_0", "mon_m31_1",
															"mon_m31_2",
															"mon_m31_3",
															"mon_m31_4",
															"mon_m31_5", },
													{ "mon_m32_0", "mon_m32_1",
															"mon_m32_2",
															"mon_m32_4",
															"mon_m32_5",
															"mon_m32_6",
															"mon_m32_7" },
													{ "mon_m73_0", "mon_m73_1",
														"mon_m73_2",
														"mon_m73_3",
													},
													{ "mon_m34_0", "mon_m34_1",
														"mon_m34_2",
														"mon_m34_3",
														"mon_m34_4",
													},
													{ "mon_m35_0", "mon_m35_1",
														"mon_m35_2",
														"mon_m35_4",
														"mon_m35_5",
													},
													{ "mon_m72_0", "mon_m72_1",
														"mon_m72_2",
														"mon_m72_3",
														"mon_m72_4",
													},
													{ "mon_m37_0", "mon_m37_1",
														"mon_m37_2",
														"mon_m37_3",
													},
													{ "mon_m38_0", "mon_m38_1",
														"mon_m38_2",
													},
													{ "mon_m39_0", "mon_m39_1",
														"mon_m39_3",
														"mon_m39_4",
													},
													{ "mon_m40_0", "mon_m40_1",
													},
													{ "mon_m41_0", "mon_m41_1",
													},
													{ "mon_m42_0", "mon_m42_1",
														"mon_m42_2",
														"mon_m42_3",
														"mon_m42_4",
													},
													{ "mon_m43_0", "mon_m43_1",
													},
													{ "mon_m44_0", "mon_m44_1",
														"mon_m44_2",
														"mon_m44_3",
														"mon_m44_4",
													},
													{ "mon_m45_0", "mon_m45_1",
														"mon_m45_2"
													},
													{ "mon_m46_0", "mon_m46_1",
														"mon_m46_2",
														"mon_m46_3",
													},
													{ "mon_m47_0", "mon_m47_1",
														"mon_m47_2",
														"mon_m47_3",
														"mon_m47_4",
													},
													{ "mon_m48_0", "mon_m48_1",
														"mon_m48_2",
														"mon_m48_3",
													},
													{ "mon_m49_0", "mon_m49_1",
														"mon_m49_2",
														"mon_m49_3",
													},
													{ "mon_m50_0", "mon_m50_1",
														"mon_m50_2",
														"mon_m50_3",
													},
													{ "mon_m51_0", "mon_m51_1",
														"mon_m51_2",
														"mon_m51_3",
													},
													{ "mon_m52_0", "mon_m52_1",
														"mon_m52_2",
														"mon_m52_3",
													},
													{ "mon_m53_0", "mon_m53_1",
														"mon_m53_2",
														"mon_m53_3",
														"mon_m53_4",
													},
													{ "mon_m54_0", "mon_m54_1",
														"mon_m54_2",
														"mon_m54_3",
													},
													{ "mon_m55_0", "mon_m55_1",
														"mon_m55_2",
														"mon_m55_3",
													},
													{ "mon_m56_0", "mon_m56_1",
														"mon_m56_2",
														"mon_m56_3",
														"mon_m56_4",
														"mon_m56_5",
														"mon_m56_6",
													},
													{ "mon_m57_0", "mon_m57_1",
														"mon_m57_2",
														"mon_m57_3",
														"mon_m57_4",
														"mon_m57_5",
													},
													{ "mon_m58_0", "mon_m58_1",
														"mon_m58_2",
													},
													{
															"mon_m59_0", "mon_m59_1",

													},
													{
															"mon_m60_0"

									},
					{
							"mon_m61_0"

					},
					{
							"mon_m62_0"

					},			{
							"mon_m63_0"

					},
							{ "mon_m64_0", "mon_m64_1","mon_m64_2","mon_m64_3","mon_m64_4", "mon_m64_5", },
							{ "mon_m65_0", "mon_m65_1","mon_m65_2","mon_m65_3","mon_m65_4", "mon_m65_5", "mon_m65_6", },
							{ "mon_m66_0", "mon_m66_1","mon_m66_2","mon_m66_3", },
									{ "mon_m67_0", "mon_m67_1","mon_m67_2","mon_m67_3","mon_m67_4", "mon_m67_5", "mon_m67_6", },
							{ "mon_m68_0", "mon_m68_1","mon_m68_2","mon_m68_3", },
							{ "mon_m69_0", "mon_m69_1","mon_m69_2", },
							{ "mon_m70_0", "mon_m70_1","mon_m70_2","mon_m70_3", },
							{ "mon_m71_0", "mon_m71_1","mon_m71_2","mon_m71_3","mon_m71_4", },
							{ "mon_m36_0", "mon_m36_1","mon_m36_2","mon_m36_3","mon_m36_4", },
							{ "mon_m33_0", "mon_m33_1","mon_m33_2","mon_m33_3","mon_m33_4", },
							{ "mon_m74_0", "mon_m74_1","mon_m74_2", },
							{ "mon_m75_0", "mon_m75_1", },

											};

	/**
	 * Holds a single row of four non-negative ints, so rRect2[0] is its only valid index, unlike
	 * the rRect rows below, which mostly start at negative values.
	 */
	static int[][]		rRect2		= new int[][] { { 0, 0, 800, 480 } };

	/**
	 * 93 rows (0 to 92) of four ints whose last two are always positive. Read as left, top, width
	 * and height, rows 0 to 91 lie within x −640..640 and y −360..360: row 18 starts at (−640,
	 * −360) and row 33 ends at x 500 + 140 = 640, while row 92 reaches 10 + 800 = 810. Rows 53 to
	 * 67 form a 5 by 3 grid of 220 by 160 cells, stepping 225 across from −560 to 340 (340 + 220 =
	 * 560) and 170 down from −200. Rows 74 to 76 are labelled by the comment below each row.
	 */
	static int[][]		rRect		=
											{ { -400, -350, 80, 100 },
													// 0 - 패링  // 플레이어
													{ -310, -350, 80, 100 }, // 1
													// 2 공격
													// --------------------
													{ -640, -350, 200, 100 }, // 2  // 보조버튼들
													{ 90, -350, 100, 100 }, // 3 점프
													{ -580, 180, 130, 130 }, // 4: 빽대쉬 ,대쉬
													{ -580, -300, 140, 70 }, // 5
													{ -420, -300, 140, 70 }, // 6
													{ 0, -300, 90, 70 }, // 7
													{ 130, -290, 140, 130 }, // 8
													{ 285, -290, 140, 130 }, // 9
													{ 440, -290, 140, 130 }, // 10
													{ 130, -145, 140, 130 }, // 11
													{ 285, -145, 140, 130 }, // 12
													{ 440, -145, 140, 130 }, // 13
													{ 130, 0, 140, 130 }, // 14
													{ 285, 0, 140, 130 }, // 15
													{ 440, 0, 140, 130 }, // 16
													{ 400, 180, 160, 160 }, // 17
													{ -640, -360, 160, 120 }, // 18 chil back --- 무기교체하는곳
													{ -380, 160, 160, 160 }, // 19chil iduo --- 이동처리
													{ -195, 160, 160, 160 }, // 20 chil iduo --- 이동처리
													{ -10, 160, 160, 160 }, // 21 chil iduo --- 이동처리
													{ 175, 160, 160, 160 }, // 22 chil iduo --- 이동처리
													{ -540, 30, 220, 100 }, // 23
													{ -620, 210, 150, 150 }, // 24
													{ -465, 210, 150, 150 }, // 25
													{ -310, 210, 150, 150 }, // 26
													{ -155, 210, 150, 150 }, // 27
													{ 0, 210, 150, 150 }, // 28
													{ 180, 210, 110, 150 }, // 29
													{ 293, 210, 110, 150 }, // 30
													{ 406, 210, 110, 150 }, // 31
													{ 519, 210, 110, 150 }, // 32
													{ 500, -360, 140, 120 }, // 33 술버튼
													{ -320, -180, 640, 360 }, // 34 메인 맵
													{ -290, -200, 80, 80 }, // 35 무기교체창온오프
													{ 400, 180, 200, 180 }, // 36 om
													{ -430, -80, 180, 250 }, // 37
													{ -210, -80, 180, 250 }, // 38
													{ 10, -80, 180, 250 }, // 39
													{ 230, -80, 180, 250 }, // 40
													{ 240, -300, 100, 100 }, // 41  술버튼(흰색 원)
													{ 130, -230, 150, 80 }, // 42 세컨드보조버튼 술버튼(붉은색 네모)
													{ 130, -80, 150, 80 }, // 43 세컨드보조버튼 술버튼(녹색 네모)
													{ 130, 70, 150, 80 }, // 44 세컨드보조버튼 술버튼(파란색 네모)

													{ -320, 200, 100, 100 }, // 45 홀드 버튼

													{ -430, 210, 180, 100 }, // 46 무기교체버튼								46
													{ -210, 210, 180, 100 }, // 47 무기교체버튼								47


													{ 10, 210, 180, 100 }, // 48 무기교체버튼 								48
													{ 230, 210, 180, 100 }, // 49 무기교체버튼 								49
													{ 120, 180, 250, 100 }, // 50 게임 종료 버튼								50

													{ -230, 90, 160, 90 }, // 51 일시중지 버튼							51
													{ 70, 90, 160, 90 }, // 52 재시작 버튼									52

													{ -560, -200, 220, 160 }, // 53 * 맵선택 1-1								53
													{ -335, -200, 220, 160 }, // 54 맵선택 1-2									54
													{ -110, -200, 220, 160 }, // 55 맵선택 1-3									55
													{ 115, -200, 220, 160 }, // 56 맵선택 1-4									56
													{ 340, -200, 220, 160 }, // 57 맵선택 1-5									57
													{ -560, -30, 220, 160 }, // 58 * 맵선택 2-1								58
													{ -335, -30, 220, 160 }, // 59 맵선택 2-2									59
													{ -110, -30, 220, 160 }, // 60 맵선택 2-3 									60
													{ 115, -30, 220, 160 }, // 61 맵선택 2-4 									61
													{ 340, -30, 220, 160 }, // 62 맵선택 2-5 									62
													{ -560, 140, 220, 160 }, // 63 * 맵선택 3-1								63
													{ -335, 140, 220, 160 }, // 64 맵선택 3-2									64
													{ -110, 140, 220, 160 }, // 65 맵선택 3-3 									65
													{ 115, 140, 220, 160 }, // 66 맵선택 3-4 									66
													{ 340, 140, 220, 160 }, // 67 맵선택 3-5 									67

													{ -640, -200, 1280, 350 }, // 68 upgrade viewer
													{ -100, -360, 200, 150 }, // 69 upgrade viewer
													{ 320, 230, 74, 50 }, // 70 upgrade viewer
													{ 400, 230, 74, 50 }, // 71 upgrade viewer
													{ 350, -300, 120, 120 }, // 72 upgrade viewer
													{ -80, 90, 160, 90 }, // 73 세이브 버튼									73
													{ -200, -210, 400, 120},
													//																					74
													// 맵 선택 (1-*)
													{ -200, -60, 400, 120 },
													//																					75
													// 맵 선택 (2-*)
													{ -200, 90, 400, 120},
													//																					76
													// 맵 선택 (3-*)
													{ -390, -290, 80, 100 }, // 패링  // 77                                 77
													{ -310, -290, 80, 100 }, // 2 공격 // 78                                 78
													{ 80, 170, 60, 50 }, // 79 HUD                                  79
													{ 180, 170, 60, 50 }, // 80 HUD                                 // 80
													{ 280, 170, 60, 50 }, // 81 HUD	                               // 81
													{ 400, 170, 80, 50 }, // 82 HUD	                               // 82
													{ 35, 230, 130, 60 }, // 83 HP BAR 									// 83
													{ 175, 230, 130, 60 }, // 84 HP BAR 									// 84
													{ 315, 230, 130, 60 }, // 85 HP BAR 									// 85
													{ 0, 270, 50, 50 }, // 86 MC 										// 86
													{ 210, 77, 40, 50 }, // 87 눈물1											// 87
													{ 283, 58, 40, 50 }, // 88 눈물2											// 88
													{ 279, 132, 40, 50 }, // 89 눈물3											// 89
													{ 325, 104, 40, 50 }, // 90 눈물4											// 90
													{ 368, 64, 40, 50 }, // 91 눈물5											// 91
													{ 10, 10, 800, 50 }, // 92 텍스트 박스 										// 92

											};
}
