/*
 * Computes QR symbol geometry and codeword capacity from side-length formulas and a per-version
 * block table, and maps interleaved codeword order back to block order. The geometric methods
 * chain: dataModules subtracts reservedBits and formatInfoBits from the squared side length, and
 * codewordCount and remainderBits split that module count into whole bytes and leftover bits.
 * blockInfo picks one row of blockTable, dataCodewordCapacity sums data codewords over that row's
 * block groups, and codewordPosition combines both with the cached capacity. QrDataEncoder uses a
 * no-argument instance while searching for a version and a fully constructed one for interleaving,
 * since only codewordPosition reads instance state.
 */
package com.zaltano.bcsjavalib.qrcode;

/**
 * Capacity and block layout of QR symbols by version, model and error-correction level. Methods
 * that take version and model as arguments ignore the instance fields; only codewordPosition reads
 * them.
 */
public class VersionSpec
{
	/**
	 * Rows follow blockInfo's index: the 14 Model1 versions first, then the 40 Model2 versions,
	 * four rows per version in the order L07, M15, Q25, H30, 216 rows in all. The first
	 * constructor argument is the same in all four rows of a version.
	 */
	static BlockInfo blockTable [] =
	{
			new BlockInfo (26, 1, 26, 19, 2, 0),
			new BlockInfo (26, 1, 26, 16, 4, 0),
			new BlockInfo (26, 1, 26, 13, 6, 0),
			new BlockInfo (26, 1, 26, 9, 8, 0),
			new BlockInfo (46, 1, 46, 36, 4, 0),
			new BlockInfo (46, 1, 46, 30, 8, 0),
			new BlockInfo (46, 1, 46, 24, 11, 0),
			new BlockInfo (46, 1, 46, 16, 15, 0),
			new BlockInfo (72, 1, 72, 57, 7, 0),
			new BlockInfo (72, 1, 72, 44, 14, 0),
			new BlockInfo (72, 1, 72, 36, 18, 0),
			new BlockInfo (72, 1, 72, 24, 24, 0),
			new BlockInfo (100, 1, 100, 80, 10, 0),
			new BlockInfo (100, 1, 100, 60, 20, 0),
			new BlockInfo (100, 1, 100, 50, 25, 0),
			new BlockInfo (100, 1, 100, 34, 33, 0),
			new BlockInfo (134, 1, 134, 108, 13, 0),
			new BlockInfo (134, 1, 134, 82, 26, 0),
			new BlockInfo (134, 1, 134, 68, 33, 0),
			new BlockInfo (134, 2, 67, 23, 22, 0),
			new BlockInfo (170, 1, 170, 136, 17, 0),
			new BlockInfo (170, 2, 85, 53, 16, 0),
			new BlockInfo (170, 2, 85, 43, 21, 0),
			new BlockInfo (170, 2, 85, 29, 28, 0),
			new BlockInfo (212, 1, 212, 170, 21, 0),
			new BlockInfo (212, 2, 106, 66, 20, 0),
			new BlockInfo (212, 2, 106, 54, 26, 0),
			new BlockInfo (212, 3, 70, 24, 23, 2),
			new BlockInfo (256, 2, 128, 104, 12, 0),
			new BlockInfo (256, 2, 128, 80, 24, 0),
			new BlockInfo (256, 2, 128, 64, 32, 0),
			new BlockInfo (256, 3, 85, 29, 28, 1),
			new BlockInfo (306, 2, 153, 123, 15, 0),
			new BlockInfo (306, 2, 153, 93, 30, 0),
			new BlockInfo (306, 3, 102, 52, 25, 0),
			new BlockInfo (306, 3, 102, 34, 34, 0),
			new BlockInfo (358, 2, 179, 145, 17, 0),
			new BlockInfo (358, 2, 179, 111, 34, 0),
			new BlockInfo (358, 3, 119, 61, 29, 1),
			new BlockInfo (358, 4, 89, 31, 29, 2),
			new BlockInfo (416, 2, 208, 168, 20, 0),
			new BlockInfo (416, 4, 104, 64, 20, 0),
			new BlockInfo (416, 4, 104, 52, 26, 0),
			new BlockInfo (416, 5, 83, 29, 27, 1),
			new BlockInfo (476, 2, 238, 192, 23, 0),
			new BlockInfo (476, 4, 119, 73, 23, 0),
			new BlockInfo (476, 4, 119, 61, 29, 0),
			new BlockInfo (476, 5, 95, 33, 31, 1),
			new BlockInfo (542, 3, 180, 144, 18, 2),
			new BlockInfo (542, 4, 135, 83, 26, 2),
			new BlockInfo (542, 4, 135, 69, 33, 2),
			new BlockInfo (542, 6, 90, 32, 29, 2),
			new BlockInfo (610, 3, 203, 163, 20, 1),
			new BlockInfo (610, 4, 152, 92, 30, 2),
			new BlockInfo (610, 5, 122, 62, 30, 0),
			new BlockInfo (610, 6, 101, 35, 33, 4),
			new BlockInfo (26, 1, 26, 19, 2, 0),
			new BlockInfo (26, 1, 26, 16, 4, 0),
			new BlockInfo (26, 1, 26, 13, 6, 0),
			new BlockInfo (26, 1, 26, 9, 8, 0),
			new BlockInfo (44, 1, 44, 34, 4, 0),
			new BlockInfo (44, 1, 44, 28, 8, 0),
			new BlockInfo (44, 1, 44, 22, 11, 0),
			new BlockInfo (44, 1, 44, 16, 14, 0),
			new BlockInfo (70, 1, 70, 55, 7, 0),
			new BlockInfo (70, 1, 70, 44, 13, 0),
			new BlockInfo (70, 2, 35, 17, 9, 0),
			new BlockInfo (70, 2, 35, 13, 11, 0),
			new BlockInfo (100, 1, 100, 80, 10, 0),
			new BlockInfo (100, 2, 50, 32, 9, 0),
			new BlockInfo (100, 2, 50, 24, 13, 0),
			new BlockInfo (100, 4, 25, 9, 8, 0),
			new BlockInfo (134, 1, 134, 108, 13, 0),
			new BlockInfo (134, 2, 67, 43, 12, 0),
			new BlockInfo (134, 2, 33, 15, 9, 0),
			new BlockInfo (134, 2, 33, 11, 11, 0),
			new BlockInfo (172, 2, 86, 68, 9, 0),
			new BlockInfo (172, 4, 43, 27, 8, 0),
			new BlockInfo (172, 4, 43, 19, 12, 0),
			new BlockInfo (172, 4, 43, 15, 14, 0),
			new BlockInfo (196, 2, 98, 78, 10, 0),
			new BlockInfo (196, 4, 49, 31, 9, 0),
			new BlockInfo (196, 2, 32, 14, 9, 0),
			new BlockInfo (196, 4, 39, 13, 13, 0),
			new BlockInfo (242, 2, 121, 97, 12, 0),
			new BlockInfo (242, 2, 60, 38, 11, 0),
			new BlockInfo (242, 4, 40, 18, 11, 0),
			new BlockInfo (242, 4, 40, 14, 13, 0),
			new BlockInfo (292, 2, 146, 116, 15, 0),
			new BlockInfo (292, 3, 58, 36, 11, 0),
			new BlockInfo (292, 4, 36, 16, 10, 0),
			new BlockInfo (292, 4, 36, 12, 12, 0),
			new BlockInfo (346, 2, 86, 68, 9, 0),
			new BlockInfo (346, 4, 69, 43, 13, 0),
			new BlockInfo (346, 6, 43, 19, 12, 0),
			new BlockInfo (346, 6, 43, 15, 14, 0),
			new BlockInfo (404, 4, 101, 81, 10, 0),
			new BlockInfo (404, 1, 80, 50, 15, 0),
			new BlockInfo (404, 4, 50, 22, 14, 0),
			new BlockInfo (404, 3, 36, 12, 12, 0),
			new BlockInfo (466, 2, 116, 92, 12, 0),
			new BlockInfo (466, 6, 58, 36, 11, 0),
			new BlockInfo (466, 4, 46, 20, 13, 0),
			new BlockInfo (466, 7, 42, 14, 14, 0),
			new BlockInfo (532, 4, 133, 107, 13, 0),
			new BlockInfo (532, 8, 59, 37, 11, 0),
			new BlockInfo (532, 8, 44, 20, 12, 0),
			new BlockInfo (532, 12, 33, 11, 11, 0),
			new BlockInfo (581, 3, 145, 115, 15, 0),
			new BlockInfo (581, 4, 64, 40, 12, 0),
			new BlockInfo (581, 11, 36, 16, 10, 0),
			new BlockInfo (581, 11, 36, 12, 12, 0),
			new BlockInfo (655, 5, 109, 87, 11, 0),
			new BlockInfo (655, 5, 65, 41, 12, 0),
			new BlockInfo (655, 5, 54, 24, 15, 0),
			new BlockInfo (655, 11, 36, 12, 12, 0),
			new BlockInfo (733, 5, 122, 98, 12, 0),
			new BlockInfo (733, 7, 73, 45, 14, 0),
			new BlockInfo (733, 15, 43, 19, 12, 0),
			new BlockInfo (733, 3, 45, 15, 15, 0),
			new BlockInfo (815, 1, 135, 107, 14, 0),
			new BlockInfo (815, 10, 74, 46, 14, 0),
			new BlockInfo (815, 1, 50, 22, 14, 0),
			new BlockInfo (815, 2, 42, 14, 14, 0),
			new BlockInfo (901, 5, 150, 120, 15, 0),
			new BlockInfo (901, 9, 69, 43, 13, 0),
			new BlockInfo (901, 17, 50, 22, 14, 0),
			new BlockInfo (901, 2, 42, 14, 14, 0),
			new BlockInfo (991, 3, 141, 113, 14, 0),
			new BlockInfo (991, 3, 70, 44, 13, 0),
			new BlockInfo (991, 17, 47, 21, 13, 0),
			new BlockInfo (991, 9, 39, 13, 13, 0),
			new BlockInfo (1085, 3, 135, 107, 14, 0),
			new BlockInfo (1085, 3, 67, 41, 13, 0),
			new BlockInfo (1085, 15, 54, 24, 15, 0),
			new BlockInfo (1085, 15, 43, 15, 14, 0),
			new BlockInfo (1156, 4, 144, 116, 14, 0),
			new BlockInfo (1156, 17, 68, 42, 13, 0),
			new BlockInfo (1156, 17, 50, 22, 14, 0),
			new BlockInfo (1156, 19, 46, 16, 15, 0),
			new BlockInfo (1258, 2, 139, 111, 14, 0),
			new BlockInfo (1258, 17, 74, 46, 14, 0),
			new BlockInfo (1258, 7, 54, 24, 15, 0),
			new BlockInfo (1258, 34, 37, 13, 12, 0),
			new BlockInfo (1364, 4, 151, 121, 15, 0),
			new BlockInfo (1364, 4, 75, 47, 14, 0),
			new BlockInfo (1364, 11, 54, 24, 15, 0),
			new BlockInfo (1364, 16, 45, 15, 15, 0),
			new BlockInfo (1474, 6, 147, 117, 15, 0),
			new BlockInfo (1474, 6, 73, 45, 14, 0),
			new BlockInfo (1474, 11, 54, 24, 15, 0),
			new BlockInfo (1474, 30, 46, 16, 15, 0),
			new BlockInfo (1588, 8, 132, 106, 13, 0),
			new BlockInfo (1588, 8, 75, 47, 14, 0),
			new BlockInfo (1588, 7, 54, 24, 15, 0),
			new BlockInfo (1588, 22, 45, 15, 15, 0),
			new BlockInfo (1706, 10, 142, 114, 14, 0),
			new BlockInfo (1706, 19, 74, 46, 14, 0),
			new BlockInfo (1706, 28, 50, 22, 14, 0),
			new BlockInfo (1706, 33, 46, 16, 15, 0),
			new BlockInfo (1828, 8, 152, 122, 15, 0),
			new BlockInfo (1828, 22, 73, 45, 14, 0),
			new BlockInfo (1828, 8, 53, 23, 15, 0),
			new BlockInfo (1828, 12, 45, 15, 15, 0),
			new BlockInfo (1921, 3, 147, 117, 15, 0),
			new BlockInfo (1921, 3, 73, 45, 14, 0),
			new BlockInfo (1921, 4, 54, 24, 15, 0),
			new BlockInfo (1921, 11, 45, 15, 15, 0),
			new BlockInfo (2051, 7, 146, 116, 15, 0),
			new BlockInfo (2051, 21, 73, 45, 14, 0),
			new BlockInfo (2051, 1, 53, 23, 15, 0),
			new BlockInfo (2051, 19, 45, 15, 15, 0),
			new BlockInfo (2185, 5, 145, 115, 15, 0),
			new BlockInfo (2185, 19, 75, 47, 14, 0),
			new BlockInfo (2185, 15, 54, 24, 15, 0),
			new BlockInfo (2185, 23, 45, 15, 15, 0),
			new BlockInfo (2323, 13, 145, 115, 15, 0),
			new BlockInfo (2323, 2, 74, 46, 14, 0),
			new BlockInfo (2323, 42, 54, 24, 15, 0),
			new BlockInfo (2323, 23, 45, 15, 15, 0),
			new BlockInfo (2465, 17, 145, 115, 15, 0),
			new BlockInfo (2465, 10, 74, 46, 14, 0),
			new BlockInfo (2465, 10, 54, 24, 15, 0),
			new BlockInfo (2465, 19, 45, 15, 15, 0),
			new BlockInfo (2611, 17, 145, 115, 15, 0),
			new BlockInfo (2611, 14, 74, 46, 14, 0),
			new BlockInfo (2611, 29, 54, 24, 15, 0),
			new BlockInfo (2611, 11, 45, 15, 15, 0),
			new BlockInfo (2761, 13, 145, 115, 15, 0),
			new BlockInfo (2761, 14, 74, 46, 14, 0),
			new BlockInfo (2761, 44, 54, 24, 15, 0),
			new BlockInfo (2761, 59, 46, 16, 15, 0),
			new BlockInfo (2876, 12, 151, 121, 15, 0),
			new BlockInfo (2876, 12, 75, 47, 14, 0),
			new BlockInfo (2876, 39, 54, 24, 15, 0),
			new BlockInfo (2876, 22, 45, 15, 15, 0),
			new BlockInfo (3034, 6, 151, 121, 15, 0),
			new BlockInfo (3034, 6, 75, 47, 14, 0),
			new BlockInfo (3034, 46, 54, 24, 15, 0),
			new BlockInfo (3034, 2, 45, 15, 15, 0),
			new BlockInfo (3196, 17, 152, 122, 15, 0),
			new BlockInfo (3196, 29, 74, 46, 14, 0),
			new BlockInfo (3196, 49, 54, 24, 15, 0),
			new BlockInfo (3196, 24, 45, 15, 15, 0),
			new BlockInfo (3362, 4, 152, 122, 15, 0),
			new BlockInfo (3362, 13, 74, 46, 14, 0),
			new BlockInfo (3362, 48, 54, 24, 15, 0),
			new BlockInfo (3362, 42, 45, 15, 15, 0),
			new BlockInfo (3532, 20, 147, 117, 15, 0),
			new BlockInfo (3532, 40, 75, 47, 14, 0),
			new BlockInfo (3532, 43, 54, 24, 15, 0),
			new BlockInfo (3532, 10, 45, 15, 15, 0),
			new BlockInfo (3706, 19, 148, 118, 15, 0),
			new BlockInfo (3706, 18, 75, 47, 14, 0),
			new BlockInfo (3706, 34, 54, 24, 15, 0),
			new BlockInfo (3706, 20, 45, 15, 15, 0),
	};

	/**
	 * These three fields are read only by codewordPosition, so an instance used for interleaving
	 * needs the three-argument constructor or the setters.
	 */
	private QrModel model;
	private int version;
	private EccLevel ecLevel;

	// cached
	private int cachedDataCodewords;

	/**
	 * Suits callers that pass version, model and level to every method, as QrDataEncoder's version
	 * search and dataModules call do.
	 */
	public VersionSpec() {}

	public VersionSpec(int version, QrModel model, EccLevel ecLevel)
	{
		this.version = version;
		this.model = model;
		this.ecLevel = ecLevel;

		// codewordPosition compares against this cache, so every setter recomputes it and it always
		// matches the fields.
		cachedDataCodewords = dataCodewordCapacity(version, model, ecLevel);
	}

	/**
	 * Each setter recomputes the cache through dataCodewordCapacity, which throws
	 * NullPointerException unless the other two fields already form a combination blockInfo
	 * accepts.
	 */
	public void setVersion(int version)
	{
		this.version = version;
		cachedDataCodewords = dataCodewordCapacity(this.version, this.model, this.ecLevel);
	}

	public void setModel(QrModel model)
	{
		this.model = model;
		cachedDataCodewords = dataCodewordCapacity(this.version, this.model, this.ecLevel);
	}

	public void setEcLevel(EccLevel ecLevel)
	{
		this.ecLevel = ecLevel;
		cachedDataCodewords = dataCodewordCapacity(this.version, this.model, this.ecLevel);
	}

	/**
	 * Returns null for a version below 1, a version above 14 (Model1) or 40 (Model2), or any
	 * other model. A null ecLevel throws NullPointerException in the switch. Example: Model2,
	 * version 1, Q25 gives (0 + 14) * 4 + 2 = 58.
	 */
	public BlockInfo blockInfo(int version, QrModel model, EccLevel ecLevel)
	{
		if (version < 1) return null;
		if (model == QrModel.Model1 && version > 14) return null;
		if (model == QrModel.Model2 && version > 40) return null;
		// A null model, or any model value other than the two checked above, passes the range
		// checks and is rejected here.
		if (model != QrModel.Model1 && model !=  QrModel.Model2) return null;

		// Converts to a zero-based version group; Model2 groups then start after the 14 Model1
		// versions, so Model2 version 1 becomes group 14.
		version--;

		// skip over model 1 if appropriate
		if (model != QrModel.Model1) version += 14;

		// Four rows per version; L07 keeps offset 0 by reaching the default branch.
		int index = version * 4;
		switch (ecLevel)
		{
			case M15: index += 1; break;
			case Q25: index += 2; break;
			// H30 falls through into default, which adds nothing, so its offset stays 3.
			case H30: index += 3;
			default: break;
		}

		return blockTable[index];
	}

	public int sideLength(int version)
	{
		// Version 1 gives 21 modules per side and each further version adds 4, so version 40 gives
		// 177.
		return 4 * version + 17;
	}

	public int reservedBits(int version, QrModel model)
	{
		// Example for Model2 version 2: 192 + alignmentBits 18 + alignmentModules 25 = 235.
		int bits = 192;

		// alignment pattern modules
		bits += alignmentBits(version, model);

		// Model1 adds timingBits instead of alignment modules, so timingBits is called here only
		// for models other than Model2.
		if (model == QrModel.Model2)
			bits += alignmentModules(version, model);
		else
			bits += timingBits(version, model);

		return bits;
	}

	/**
	 * Model1 returns 31 at every version, as does Model2 below version 7.
	 */
	public int formatInfoBits(int version, QrModel model)
	{
		// version info adds 36 reserved bits
		if (version >= 7 && model != QrModel.Model1)
			return 67;
		else
			return 31;
	}

	// total data modules
	public int dataModules(int version, QrModel model)
	{
		// Model2 version 2: 25 * 25 = 625, minus 235 reserved and 31 format bits, leaves 359
		// modules, which codewordCount turns into 44 and remainderBits into 7. Version 1 leaves
		// 441 - 202 - 31 = 208, that is 26 codewords and no remainder.
		return sideLength(version) * sideLength(version) - reservedBits(version, model) -  formatInfoBits(version, model);
	}

	public int codewordCount(int version, QrModel model)
	{
		return dataModules(version, model) / 8;
	}

	public int remainderBits(int version, QrModel model)
	{
		return dataModules(version, model) % 8;
	}

	/**
	 * The Model2 term subtracts 5 for every full 7 versions: version 7 gives 2 * (45 - 16 - 5) =
	 * 48, while version 1 gives 2 * (21 - 16) = 10 for either model.
	 */
	public int alignmentBits(int version, QrModel model)
	{
		// alignment pattern interference with timing interferences
		if (model == QrModel.Model1)
			return 2 * (sideLength(version) - 16);
		else
			return 2 * (sideLength(version) - 16 - (version / 7) * 5);
	}

	/**
	 * Version 1 returns 0, versions 2 to 6 have k = 0 and return 25, version 7 returns 25 * (1 + 4
	 * + 1) = 150 and version 14 returns 25 * (4 + 8 + 1) = 325.
	 */
	public int alignmentModules(int version, QrModel model)
	{
		if (version == 1) return 0;

		int k = version / 7;

		return 25 * (k * k + 4 * k + 1);
	}

	public int timingBits(int version, QrModel model)
	{
		if (model == QrModel.Model2) return -1;

		// Integer division makes pairs of versions share a value: versions 2 and 3 both give 4 + 8
		// * 1 = 12.
		return 4 + 8 * (version / 2); //interference with alignment pattern rows
	}

	/**
	 * The count of data codewords. Callers multiply it by 8 for bits or use it as an array index.
	 * Throws NullPointerException for any input that blockInfo rejects.
	 */
	public int dataCodewordCapacity(int version, QrModel model, EccLevel ecLevel)
	{
		BlockInfo info = blockInfo(version, model, ecLevel);
		// Group 1 contributes group1Blocks blocks of blockDataCodewords each; any further blocks
		// each hold one more data codeword.
		int total = info.group1Blocks * info.blockDataCodewords;

		// Codewords left after group 1 and leftoverCodewords form blocks of blockCodewords + 1.
		// Example: totalCodewords 100, group1Blocks 2, blockCodewords 33, blockDataCodewords 11
		// and leftoverCodewords 0 give 22, then rem 34, one longer block of 12, so 34 in all.
		int rem = info.totalCodewords - info.group1Blocks * info.blockCodewords - info.leftoverCodewords;
		// Only a positive remainder counts. Integer division drops any part smaller than
		// blockCodewords + 1.
		if (rem > 0) total += (rem / (info.blockCodewords + 1)) * (info.blockDataCodewords + 1);

		return total;
	}

	/**
	 * Maps the position of a codeword in the interleaved sequence to its position in the block-ordered buffer.
	 * @param i position of the codeword in the interleaved sequence
	 * @return position of the codeword in the block-ordered buffer
	 */
	public int codewordPosition(int i)
	{
		BlockInfo info = blockInfo(version, model, ecLevel);

		// Same quotient that dataCodewordCapacity adds, plus group1Blocks.
		int blocks = (info.totalCodewords - info.group1Blocks * info.blockCodewords - info.leftoverCodewords)/(info.blockCodewords + 1) + info.group1Blocks;
		// The interleaved sequence takes data codewords one from each block in turn, then
		// correction codewords the same way; each branch below undoes one part of that order.
		int pos = 0;

		// positions past the data codewords
		if (i >= cachedDataCodewords)
		{
			// Correction codewords start right after all data codewords in block order. With j = i
			// - cachedDataCodewords, j % blocks picks the block and j / blocks the codeword inside
			// it. Example: cachedDataCodewords 60, blocks 4, 10 correction codewords per block and
			// i = 65 give j = 5, block 1, index 1, so 60 + 10 + 1 = 71.
			pos = cachedDataCodewords;

			pos += ((i - cachedDataCodewords) % (blocks)) * (info.blockCodewords - info.blockDataCodewords) + (i - cachedDataCodewords) / blocks;

			return pos;
		}
		else if (i >= blocks * info.blockDataCodewords)
		{
			// Past blocks * blockDataCodewords only the longer blocks still have a codeword, their
			// last one. That bound is a multiple of blocks, so i % blocks counts the longer blocks
			// from 0 here. Example: group1Blocks 2, blockDataCodewords 11, blocks 3 and i = 33
			// give 22 + 1 * 12 - 1 = 33.
			pos = info.group1Blocks * info.blockDataCodewords + ((i % blocks) + 1) * (info.blockDataCodewords + 1)  - 1;

			return pos;
		}
		else if (i % blocks > info.group1Blocks)
		{
			// Longer blocks are blockDataCodewords + 1 long and start at group1Blocks *
			// blockDataCodewords. A row equal to group1Blocks goes to the next branch, whose
			// product gives that same start.
			pos = info.group1Blocks * info.blockDataCodewords + (i % blocks - info.group1Blocks) * (info.blockDataCodewords + 1);
		}
		else
		{
			// Row i % blocks of column i / blocks, which is added below. With blockDataCodewords 2
			// and blocks 10, i = 13 lands here as 3 * 2 + 1 = 7.
			pos = (i % blocks) * info.blockDataCodewords;
		}

		// i / blocks is the column, the codeword's index inside its block, added for both data
		// branches that reach this line.
		pos += (i / blocks);

		return pos;
	}
}
