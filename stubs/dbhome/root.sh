#!/bin/sh
# Stand-in for the database home's root script: prints what it was asked.
echo "root.sh $* for $(cd "$(dirname "$0")" && pwd)"
